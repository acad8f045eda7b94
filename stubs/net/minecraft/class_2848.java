// Stand-in for Minecraft's client command packet (intermediary class_2848) and its mode (class_2849),
// of which the stand-in client sends only START_FALL_FLYING (field_12982).
package net.minecraft;

public class class_2848 {
    private final class_2849 mode;

    public class_2848(class_2849 mode) {
        this.mode = mode;
    }

    public class_2849 method_12365() {
        return mode;
    }

    public enum class_2849 {
        field_12982
    }
}
