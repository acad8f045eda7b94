/*
 * Outcome of a flight check: blocked with a reason key that the notifier maps to a message, or
 * allowed with a null reason.
 */
package com.welnetec.noelytramod.flight;

public record FlightRestrictionResult(boolean blocked, String reasonKey) {
    public static FlightRestrictionResult allowed() {
        return new FlightRestrictionResult(false, null);
    }

    public static FlightRestrictionResult blocked(String reasonKey) {
        return new FlightRestrictionResult(true, reasonKey);
    }
}
