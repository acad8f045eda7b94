/*
 * Blocks flight when the config marks the context's dimension key as blocked, reporting the
 * dimension reason that the notifier maps to the dimension message. Its key sorts before weather,
 * so the loader's list checks it first.
 */
package com.welnetec.noelytramod.flight.rule;

import com.welnetec.noelytramod.NoElytraConfig;
import com.welnetec.noelytramod.flight.FlightContext;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;

public final class DimensionRestrictionRule implements FlightRestrictionRule {
    @Override
    public String key() {
        return "dimension";
    }

    @Override
    public FlightRestrictionResult check(FlightContext context) {
        if (NoElytraConfig.isDimensionBlocked(context.worldKey())) {
            return FlightRestrictionResult.blocked("noelytra.reason.dimension");
        }
        return FlightRestrictionResult.allowed();
    }
}
