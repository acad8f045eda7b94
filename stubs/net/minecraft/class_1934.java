// Stand-in for Minecraft's game mode (intermediary class_1934), with the two modes the stand-in server sets.
package net.minecraft;

public enum class_1934 {
    SURVIVAL,
    CREATIVE;

    public boolean method_8386() {
        return this == CREATIVE;
    }
}
