/*
 * Three weather states that the weather flight rule checks against the config.
 */
package com.welnetec.noelytramod.enums;

public enum WeatherType {
    CLEAR,
    RAIN,
    THUNDER
}
