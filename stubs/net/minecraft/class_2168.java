// Stand-in for Minecraft's command source (intermediary class_2168): prints feedback and errors
// on the console as translated text. Its permission level is 4 (an operator) until set otherwise.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    public int permissionLevel = 4;

    public class_2168(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToOps is ignored; Minecraft also tells other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println("Error: " + message.getString());
    }
}
