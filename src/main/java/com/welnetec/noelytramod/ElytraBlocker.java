/*
 * Static helpers over the FlightRestrictionService held by NoElytraMod: they report whether a
 * class_3222 is blocked and pass blocked results on to FlightRestrictionNotifier with the caller's
 * tick, so they work only after NoElytraMod.onInitialize has built that service.
 */
package com.welnetec.noelytramod;

import com.welnetec.noelytramod.flight.FlightRestrictionNotifier;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;

import net.minecraft.class_3222;

public final class ElytraBlocker {

    private ElytraBlocker() {}

    public static boolean isBlocked(class_3222 player) {
        return NoElytraMod.getRestrictionService().check(player).blocked();
    }

    public static FlightRestrictionResult check(class_3222 player) {
        return NoElytraMod.getRestrictionService().check(player);
    }

    public static void warnBlocked(class_3222 player, FlightRestrictionResult result, long nowTick) {
        FlightRestrictionNotifier.notifyBlocked(player, result, nowTick);
    }

    /**
     * Runs its own check and notifies only when blocked, so callers without a result can call it
     * unconditionally.
     */
    public static void warnBlocked(class_3222 player, long nowTick) {
        FlightRestrictionResult result = check(player);
        if (result.blocked()) {
            FlightRestrictionNotifier.notifyBlocked(player, result, nowTick);
        }
    }
}
