/*
 * Key strings equal to those returned by the dimension and weather rules.
 */
package com.welnetec.noelytramod.flight.rule;

public final class RuleKeys {
    public static final String DIMENSION = "dimension";
    public static final String WEATHER = "weather";

    private RuleKeys() {}
}
