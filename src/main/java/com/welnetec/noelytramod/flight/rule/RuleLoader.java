/*
 * Finds rule implementations through Java's ServiceLoader, creates one of each and returns them
 * sorted by key, throwing if none are found.
 */
package com.welnetec.noelytramod.flight.rule;

import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

public final class RuleLoader {
    private RuleLoader() {}

    public static List<FlightRestrictionRule> loadRules() {
        ServiceLoader<FlightRestrictionRule> loader = ServiceLoader.load(FlightRestrictionRule.class);
        List<FlightRestrictionRule> rules = loader.stream()
                .map(ServiceLoader.Provider::get)
                .sorted(Comparator.comparing(FlightRestrictionRule::key))
                .toList();
        if (rules.isEmpty()) {
            throw new IllegalStateException("No flight restriction rules were loaded via ServiceLoader");
        }
        return rules;
    }
}
