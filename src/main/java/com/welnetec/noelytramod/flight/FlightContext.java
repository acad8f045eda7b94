/*
 * Holds one player's situation for a flight check, built once and handed to every rule so each
 * sees the same world, dimension key, weather and time. The static from method reads all values
 * from the player's current world at call time. The weather, key and time are stored in final
 * fields, so later weather changes in the world do not alter an existing context.
 */
package com.welnetec.noelytramod.flight;

import com.welnetec.noelytramod.enums.WeatherType;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class FlightContext {
    private final class_3222 player;
    private final class_1937 world;
    private final class_5321<class_1937> worldKey;
    private final WeatherType weatherType;
    private final long worldTime;

    /**
     * Private, so the only way to build one is from, which derives every field from the player.
     */
    private FlightContext(
            class_3222 player,
            class_1937 world,
            class_5321<class_1937> worldKey,
            WeatherType weatherType,
            long worldTime
    ) {
        this.player = player;
        this.world = world;
        this.worldKey = worldKey;
        this.weatherType = weatherType;
        this.worldTime = worldTime;
    }

    public static FlightContext from(class_3222 player) {
        class_1937 world = player.method_51469();
        WeatherType weatherType;
        // Thunder is tested before rain, so a world where both checks hold is classed as THUNDER,
        // not RAIN.
        if (world.method_8546()) {
            weatherType = WeatherType.THUNDER;
        } else if (world.method_8419()) {
            weatherType = WeatherType.RAIN;
        } else {
            weatherType = WeatherType.CLEAR;
        }
        return new FlightContext(
                player,
                world,
                world.method_27983(),
                weatherType,
                world.method_75260()
        );
    }

    public class_3222 player() {
        return player;
    }

    public class_1937 world() {
        return world;
    }

    public class_5321<class_1937> worldKey() {
        return worldKey;
    }

    public WeatherType weatherType() {
        return weatherType;
    }

    public long worldTime() {
        return worldTime;
    }
}
