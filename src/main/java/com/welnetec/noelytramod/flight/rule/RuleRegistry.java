/*
 * Holds a static list of rules in the order they were registered; register appends, clear empties
 * it, and duplicates are kept.
 */
package com.welnetec.noelytramod.flight.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RuleRegistry {
    private static final List<FlightRestrictionRule> RULES = new ArrayList<>();

    private RuleRegistry() {}

    public static void register(FlightRestrictionRule rule) {
        RULES.add(rule);
    }

    // Returns an unmodifiable view — callers cannot mutate the internal list.
    public static List<FlightRestrictionRule> getRules() {
        // The view is live, so a later register or clear shows through in lists already handed
        // out.
        return Collections.unmodifiableList(RULES);
    }

    public static void clear() {
        RULES.clear();
    }
}
