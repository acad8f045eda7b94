/*
 * Blocks flight when the config marks the context's weather type as blocked, reporting the weather
 * reason that the notifier maps to the weather message. The weather was classed once in the
 * context, with thunder taking precedence over rain.
 */
package com.welnetec.noelytramod.flight.rule;

import com.welnetec.noelytramod.NoElytraConfig;
import com.welnetec.noelytramod.flight.FlightContext;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;

public final class WeatherRestrictionRule implements FlightRestrictionRule {
    @Override
    public String key() {
        return "weather";
    }

    @Override
    public FlightRestrictionResult check(FlightContext context) {
        if (NoElytraConfig.isWeatherBlocked(context.weatherType())) {
            return FlightRestrictionResult.blocked("noelytra.reason.weather");
        }
        return FlightRestrictionResult.allowed();
    }
}
