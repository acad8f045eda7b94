// Stand-in for Minecraft's entity pose (intermediary class_4050): standing and fall flying (gliding).
package net.minecraft;

/**
 * Only two of Minecraft's poses exist here.
 */
public enum class_4050 {
    field_18076,
    field_18077
}
