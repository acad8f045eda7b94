/*
 * Wires the mod at startup: it loads the config, registers every rule from RuleLoader, builds the
 * shared FlightRestrictionService from the registry, then hooks events and the command. Blocked
 * state is enforced in two places: by vetoing elytra starts and by a check at the end of each
 * server tick over every class_3222 the server returns.
 */
package com.welnetec.noelytramod;

import com.welnetec.noelytramod.command.NoElytraCommand;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;
import com.welnetec.noelytramod.flight.FlightRestrictionService;
import com.welnetec.noelytramod.flight.rule.RuleLoader;
import com.welnetec.noelytramod.flight.rule.RuleRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

public class NoElytraMod implements ModInitializer {

    private static FlightRestrictionService restrictionService;

    @Override
    public void onInitialize() {
        NoElytraConfig.load();

        RuleLoader.loadRules().forEach(RuleRegistry::register);
        // Built after registration so the service receives the full rule list; the static getter
        // returns null before this point.
        restrictionService = new FlightRestrictionService(RuleRegistry.getRules());

        registerEvents();
        NoElytraCommand.register();
    }

    private void registerEvents() {
        EntityElytraEvents.ALLOW.register(entity -> {
            if (entity instanceof class_3222 player) {
                // Returning false vetoes elytra flight for this entity; entities that are not
                // class_3222 are never restricted here.
                return !restrictionService.check(player).blocked();
            }
            return true;
        });

        ServerTickEvents.END_SERVER_TICK.register(this::onTick);
    }

    private void onTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            handlePlayerTick(player);
        }
    }

    private void handlePlayerTick(class_3222 player) {
        if (player.field_13974.method_14257().method_8386()) {
            return;
        }

        // Together with the check above, this keeps the rule check and the warning away from
        // players outside these two states.
        if (player.method_18376() != class_4050.field_18077) {
            return;
        }

        FlightRestrictionResult result = restrictionService.check(player);
        if (!result.blocked()) {
            return;
        }

        // The result already computed is passed to the warning, so the check runs once per player
        // per tick.
        player.method_66281();

        ElytraBlocker.warnBlocked(player, result, player.method_51469().method_75260());
    }

    public static FlightRestrictionService getRestrictionService() {
        return restrictionService;
    }
}
