/*
 * Registers the /noelytra command tree, whose dimension and weather branches each offer deny,
 * allow and list, and turns their input into NoElytraConfig edits with chat feedback. Dimension
 * input is parsed with class_2960.method_60654, checked against the server's own dimension keys
 * and stored in its parsed string form. Weather input is matched without regard to case to a
 * WeatherType constant. Handlers return 1 on success and 0 after sending an error, and the
 * suggestion providers offer the same forms the handlers accept.
 */
package com.welnetec.noelytramod.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.welnetec.noelytramod.NoElytraConfig;
import com.welnetec.noelytramod.enums.WeatherType;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class NoElytraCommand {

    /**
     * Suggests the string of each key the server reports through method_29435, built on every
     * request so it reflects the dimensions present at that moment.
     */
    private static final SuggestionProvider<class_2168> DIMENSION_SUGGESTIONS = (context, builder) -> {
        return class_2172.method_9265(
                context.getSource().method_9211().method_29435().stream()
                        .map(key -> key.method_29177().toString())
                        .toList(),
                builder
        );
    };

    /**
     * Suggests enum names in lowercase; handleWeatherSet uppercases input before lookup, so
     * suggested text maps back to its constant.
     */
    private static final SuggestionProvider<class_2168> WEATHER_SUGGESTIONS = (context, builder) -> {
        return class_2172.method_9265(
                Arrays.stream(WeatherType.values())
                        .map(value -> value.name().toLowerCase(Locale.ROOT))
                        .toList(),
                builder
        );
    };

    private NoElytraCommand() {}

    public static void register() {
        // The callback runs each time a dispatcher is built, so the tree is registered again each
        // time rather than only once.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The requires predicate sits on the root literal, so it gates every subcommand below
            // it; greedyString lets a dimension argument take the rest of the line, while weather
            // uses word, which stops at the first space.
            dispatcher.register(
                    class_2170.method_9247("noelytra")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9247("dimension")
                                    .then(class_2170.method_9247("deny")
                                            .then(class_2170.method_9244("dimension", StringArgumentType.greedyString())
                                                    .suggests(DIMENSION_SUGGESTIONS)
                                                    .executes(ctx -> handleDimensionSet(
                                                            ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "dimension"),
                                                            true
                                                    ))))
                                    .then(class_2170.method_9247("allow")
                                            .then(class_2170.method_9244("dimension", StringArgumentType.greedyString())
                                                    .suggests(DIMENSION_SUGGESTIONS)
                                                    .executes(ctx -> handleDimensionSet(
                                                            ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "dimension"),
                                                            false
                                                    ))))
                                    .then(class_2170.method_9247("list")
                                            .executes(ctx -> {
                                                // getBlockedDimensions returns an unmodifiable copy
                                                // with unspecified iteration order, so entries may
                                                // be printed in any order.
                                                Set<String> list = NoElytraConfig.getBlockedDimensions();
                                                if (list.isEmpty()) {
                                                    // The empty case has its own translation key instead
                                                    // of an empty joined string.
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43471("noelytra.feedback.no_blocked_dimensions"),
                                                            false
                                                    );
                                                } else {
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43469(
                                                                    "noelytra.feedback.blocked_dimensions_list",
                                                                    String.join(", ", list)
                                                            ),
                                                            false
                                                    );
                                                }
                                                // 1 reports one successful run to Brigadier whether
                                                // or not anything is blocked.
                                                return 1;
                                            })))
                            .then(class_2170.method_9247("weather")
                                    .then(class_2170.method_9247("deny")
                                            .then(class_2170.method_9244("weather", StringArgumentType.word())
                                                    .suggests(WEATHER_SUGGESTIONS)
                                                    .executes(ctx -> handleWeatherSet(
                                                            ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "weather"),
                                                            true
                                                    ))))
                                    .then(class_2170.method_9247("allow")
                                            .then(class_2170.method_9244("weather", StringArgumentType.word())
                                                    .suggests(WEATHER_SUGGESTIONS)
                                                    .executes(ctx -> handleWeatherSet(
                                                            ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "weather"),
                                                            false
                                                    ))))
                                    .then(class_2170.method_9247("list")
                                            .executes(ctx -> {
                                                // Entries print exactly as stored, which for values
                                                // added by denyWeather is name(), not the lowercased
                                                // form used in suggestions and feedback.
                                                Set<String> list = NoElytraConfig.getBlockedWeather();
                                                if (list.isEmpty()) {
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43471("noelytra.feedback.no_blocked_weather"),
                                                            false
                                                    );
                                                } else {
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43469(
                                                                    "noelytra.feedback.blocked_weather_list",
                                                                    String.join(", ", list)
                                                            ),
                                                            false
                                                    );
                                                }
                                                return 1;
                                            })))
            );
        });
    }

    /**
     * Parsing comes first, so a malformed string gets the invalid-id error before any server
     * lookup; an exception of any type from method_60654 counts as malformed.
     */
    private static int handleDimensionSet(class_2168 source, String raw, boolean deny) {
        class_2960 id;

        try {
            id = class_2960.method_60654(raw);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43471("noelytra.error.invalid_dimension_id"));
            return 0;
        }

        // Compares the parsed class_2960 with each server key's method_29177, the same value
        // NoElytraConfig.isDimensionBlocked(worldKey) turns into its lookup string.
        boolean exists = source.method_9211().method_29435().stream()
                .anyMatch(key -> key.method_29177().equals(id));

        // Both deny and allow stop here, so neither can change an id that no current dimension
        // has.
        if (!exists) {
            source.method_9213(class_2561.method_43469(
                    "noelytra.error.dimension_not_found",
                    id.toString()
            ));
            return 0;
        }

        // id.toString() is stored rather than raw, keeping stored entries in the same form that
        // isDimensionBlocked(worldKey) looks up.
        if (deny) {
            NoElytraConfig.denyDimension(id.toString());
                source.method_9226(
                    () -> class_2561.method_43469("noelytra.feedback.deny_dimension_ok", id.toString()),
                    false
                );
        } else {
            // Success feedback is sent even when the id was not blocked, because allowDimension
            // does not report whether it removed anything.
            NoElytraConfig.allowDimension(id.toString());
                source.method_9226(
                    () -> class_2561.method_43469("noelytra.feedback.allow_dimension_ok", id.toString()),
                    false
                );
        }

        return 1;
    }

    private static int handleWeatherSet(class_2168 source, String raw, boolean deny) {
        WeatherType weatherType;
        try {
            // valueOf throws IllegalArgumentException for any name without a matching constant,
            // which becomes the invalid-weather error and a 0 result; Locale.ROOT avoids
            // locale-specific case rules such as the Turkish dotless i.
            weatherType = WeatherType.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43471("noelytra.error.invalid_weather"));
            return 0;
        }

        // Feedback echoes the constant in lowercase, matching the suggestion text rather than the
        // stored name.
        if (deny) {
            NoElytraConfig.denyWeather(weatherType);
            source.method_9226(
                    () -> class_2561.method_43469(
                            "noelytra.feedback.deny_weather_ok",
                            weatherType.name().toLowerCase(Locale.ROOT)
                    ),
                    false
            );
        } else {
            NoElytraConfig.allowWeather(weatherType);
            source.method_9226(
                    () -> class_2561.method_43469(
                            "noelytra.feedback.allow_weather_ok",
                            weatherType.name().toLowerCase(Locale.ROOT)
                    ),
                    false
            );
        }

        return 1;
    }
}
