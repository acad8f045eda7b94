/*
 * Contract for one flight check: a key that the loader sorts by, and a verdict from the context.
 */
package com.welnetec.noelytramod.flight.rule;

import com.welnetec.noelytramod.flight.FlightContext;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;

public interface FlightRestrictionRule {
    String key();

    FlightRestrictionResult check(FlightContext context);
}
