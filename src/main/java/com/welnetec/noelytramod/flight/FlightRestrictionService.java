/*
 * Runs an ordered list of rules against one player and returns the first blocking result, or
 * allowed if none block. Players in an exempt game mode skip the rules entirely.
 */
package com.welnetec.noelytramod.flight;

import com.welnetec.noelytramod.flight.rule.FlightRestrictionRule;

import java.util.List;

import net.minecraft.class_3222;

public class FlightRestrictionService {
    private final List<FlightRestrictionRule> rules;

    public FlightRestrictionService(List<FlightRestrictionRule> rules) {
        if (rules == null || rules.isEmpty()) {
            throw new IllegalArgumentException("Flight restriction rules must not be null or empty");
        }
        // Copied so later changes to the caller's list cannot alter the rules; List.copyOf also
        // rejects null elements.
        this.rules = List.copyOf(rules);
    }

    public FlightRestrictionResult check(class_3222 player) {
        if (player.field_13974.method_14257().method_8386()) {
            return FlightRestrictionResult.allowed();
        }

        FlightContext context = FlightContext.from(player);
        // Only the first blocking rule's reason is returned, and later rules are not run.
        for (FlightRestrictionRule rule : rules) {
            FlightRestrictionResult result = rule.check(context);
            if (result.blocked()) {
                return result;
            }
        }
        return FlightRestrictionResult.allowed();
    }
}
