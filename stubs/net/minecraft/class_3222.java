// Stand-in for Minecraft's server player (intermediary class_3222): the members NoElytra calls, and
// startGliding and setWorld, by which the stand-in server moves it.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
    public final class_3225 field_13974 = new class_3225();
    /** Velocity changed since the host last sent it to the client. */
    public boolean field_64356;
    private final UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private class_4050 pose = class_4050.field_18076;
    private class_243 velocity = new class_243(0, 0, 0);

    public class_3222(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_51469() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_4050 method_18376() {
        return pose;
    }

    public void startGliding() {
        pose = class_4050.field_18077;
    }

    public void method_66281() {
        pose = class_4050.field_18076;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    public UUID method_5667() {
        return uuid;
    }

    /** Prints the message as the player reads it; an overlay message shows on the action bar. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
