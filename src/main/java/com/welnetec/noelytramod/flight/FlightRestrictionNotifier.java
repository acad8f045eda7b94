/*
 * Limits how often blocked-flight warnings are sent to each player. The tick of each player's last
 * shown warning is kept in a static map keyed by UUID, and a new one is sent only after 40 ticks.
 * The result's reason key picks which message is sent.
 */
package com.welnetec.noelytramod.flight;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class FlightRestrictionNotifier {
    private static final long MESSAGE_COOLDOWN_TICKS = 40L;
    private static final Map<UUID, Long> LAST_WARN_TICK = new HashMap<>();

    private FlightRestrictionNotifier() {}

    public static void notifyBlocked(class_3222 player, FlightRestrictionResult result, long currentTick) {
        Long lastTick = LAST_WARN_TICK.get(player.method_5667());
        // With a warning at tick 100, a call at 139 is dropped (39 < 40) and one at 140 is sent;
        // dropped calls leave the map unchanged.
        if (lastTick != null && currentTick - lastTick < MESSAGE_COOLDOWN_TICKS) {
            return;
        }
        LAST_WARN_TICK.put(player.method_5667(), currentTick);

        // A null reason becomes an empty string and falls to the generic message.
        class_5250 message = switch (Objects.requireNonNullElse(result.reasonKey(), "")) {
            case "noelytra.reason.dimension" -> class_2561.method_43471("noelytra.message.blocked.dimension");
            case "noelytra.reason.weather" -> class_2561.method_43471("noelytra.message.blocked.weather");
            default -> class_2561.method_43471("noelytra.message.blocked");
        };
        player.method_7353(message, true);
    }
}
