// Stand-in for Minecraft's command manager (intermediary class_2170): its literal and argument builders.
package net.minecraft;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static RequiredArgumentBuilder<class_2168> method_9244(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<>(name, type);
    }
}
