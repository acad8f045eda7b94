// Stand-in for Minecraft's world (intermediary class_1937): its key, weather and time, which the
// stand-in server sets directly.
package net.minecraft;

public class class_1937 {
    private final class_5321<class_1937> key;
    public boolean raining;
    public boolean thundering;
    public long time;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public boolean method_8546() {
        return thundering;
    }

    /** True in thunder too: a thunderstorm is rain. */
    public boolean method_8419() {
        return raining || thundering;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_75260() {
        return time;
    }
}
