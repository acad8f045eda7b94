// Stand-in for Minecraft's mutable text (intermediary class_5250), here a translatable one: its key
// is looked up in the language files that the stand-in server loads, %s taking the arguments.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;

    public class_5250(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }
}
