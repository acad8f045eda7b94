// Stand-in for Brigadier's string argument: one word, or the rest of the line (greedy).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    /**
     * Takes any non-space characters; Brigadier's word stops at characters such as ':'.
     */
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Where the argument starting at start ends; -1 when it is empty. */
    public int read(String input, int start) {
        int space = input.indexOf(' ', start);
        int end = greedy || space < 0 ? input.length() : space;
        return end > start ? end : -1;
    }
}
