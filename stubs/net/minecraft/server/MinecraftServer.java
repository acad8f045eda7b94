// Stand-in for Minecraft's server: its worlds by key and its player manager.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    public final Map<class_5321<class_1937>, class_1937> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();

    public class_3324 method_3760() {
        return playerManager;
    }

    public Set<class_5321<class_1937>> method_29435() {
        return worlds.keySet();
    }
}
