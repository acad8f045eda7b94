/*
 * Keeps the dimension and weather block lists in a JSON file in the loader's config directory,
 * held in one static ConfigData that every method reads or changes. load has to run before
 * queries: it reads the file, moves the two legacy top-level sets into the rule map, makes sure
 * the "dimension" and "weather" rules exist, and writes the result back. Every deny call and every
 * allow that removes an entry saves at once, and the listing methods return copies.
 */
package com.welnetec.noelytramod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welnetec.noelytramod.enums.WeatherType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class NoElytraConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("noelytra.json");

    private static ConfigData data = new ConfigData();

    private NoElytraConfig() {}

    public static void load() {
        // Without a file, defaults are written at once so a file exists after the first start.
        if (!Files.exists(FILE)) {
            data = new ConfigData();
            ensureDefaults();
            save();
            return;
        }

        try {
            data = GSON.fromJson(Files.readString(FILE), ConfigData.class);
        } catch (Exception ignored) {
            try {
                Files.move(FILE, FILE.resolveSibling("noelytra.json.broken"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new RuntimeException("Failed to set aside the unreadable NoElytra config", e);
            }
            data = new ConfigData();
            ensureDefaults();
            save();
            return;
        }

        // Gson yields null for an empty file; without this check every later access to data would
        // throw.
        if (data == null) {
            data = new ConfigData();
        }

        // Migration runs before ensureDefaults, and the final save writes the merged form even
        // when nothing changed.
        migrateLegacyIfNeeded();
        ensureDefaults();
        save();
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(data));
        } catch (IOException e) {
            throw new RuntimeException("Failed to save NoElytra config", e);
        }
    }

    public static boolean isDimensionBlocked(class_5321<class_1937> worldKey) {
        return isDimensionBlocked(worldKey.method_29177().toString());
    }

    public static boolean isDimensionBlocked(String dimensionId) {
        return getBlocked("dimension").contains(dimensionId);
    }

    public static void denyDimension(class_5321<class_1937> worldKey) {
        denyDimension(worldKey.method_29177().toString());
    }

    public static void denyDimension(String dimensionId) {
        // add ignores a duplicate, but the file is still rewritten.
        getOrCreateRule("dimension").blocked.add(dimensionId);
        save();
    }

    public static void allowDimension(class_5321<class_1937> worldKey) {
        allowDimension(worldKey.method_29177().toString());
    }

    public static void allowDimension(String dimensionId) {
        RuleData rule = data.rules.get("dimension");
        // The file is written only when an entry was actually removed.
        if (rule != null && rule.blocked.remove(dimensionId)) {
            save();
        }
    }

    public static Set<String> getBlockedDimensions() {
        // Set.copyOf gives an unmodifiable copy whose iteration order is unspecified.
        return Set.copyOf(getBlocked("dimension"));
    }

    public static boolean isWeatherBlocked(WeatherType weatherType) {
        return getBlocked("weather").contains(weatherType.name());
    }

    public static void denyWeather(WeatherType weatherType) {
        getOrCreateRule("weather").blocked.add(weatherType.name());
        save();
    }

    public static void allowWeather(WeatherType weatherType) {
        RuleData rule = data.rules.get("weather");
        if (rule != null && rule.blocked.remove(weatherType.name())) {
            save();
        }
    }

    public static Set<String> getBlockedWeather() {
        return Set.copyOf(getBlocked("weather"));
    }

    private static RuleData getOrCreateRule(String ruleKey) {
        if (data.rules == null) {
            data.rules = new HashMap<>();
        }

        // computeIfAbsent also replaces a rule stored as JSON null, because it treats a null
        // mapping as absent.
        return data.rules.computeIfAbsent(ruleKey, ignored -> new RuleData());
    }

    /**
     * A missing map, a missing rule or a missing blocked set all read as nothing blocked;
     * otherwise the live set is returned, and the callers in this class only read it.
     */
    private static Set<String> getBlocked(String ruleKey) {
        if (data.rules == null) {
            return Set.of();
        }

        RuleData rule = data.rules.get(ruleKey);
        if (rule == null || rule.blocked == null) {
            return Set.of();
        }

        return rule.blocked;
    }

    private static void migrateLegacyIfNeeded() {
        boolean changed = false;

        if (data.rules == null) {
            data.rules = new HashMap<>();
            changed = true;
        }

        // Legacy sets are added into the rule sets and then nulled, and because this Gson instance
        // does not serialize nulls, later saves leave those keys out.
        if (data.blockedDimensions != null && !data.blockedDimensions.isEmpty()) {
            RuleData dimensionRule = data.rules.computeIfAbsent("dimension", ignored -> new RuleData());
            dimensionRule.blocked.addAll(data.blockedDimensions);
            data.blockedDimensions = null;
            changed = true;
        }

        if (data.blockedWeather != null && !data.blockedWeather.isEmpty()) {
            RuleData weatherRule = data.rules.computeIfAbsent("weather", ignored -> new RuleData());
            weatherRule.blocked.addAll(data.blockedWeather);
            data.blockedWeather = null;
            changed = true;
        }

        if (changed) {
            save();
        }
    }

    private static void ensureDefaults() {
        if (data.rules == null) {
            data.rules = new HashMap<>();
        }

        // Both rules exist afterwards, so a saved file lists them even when they are empty.
        data.rules.computeIfAbsent("dimension", ignored -> new RuleData());
        data.rules.computeIfAbsent("weather", ignored -> new RuleData());
    }

    /**
     * True whenever method_60654 accepts the string; whether such a dimension exists is not
     * checked.
     */
    public static boolean isValidDimensionId(String raw) {
        try {
            class_2960.method_60654(raw);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fields map directly to JSON keys; the two Set fields are read only during migration.
     */
    private static final class ConfigData {
        Map<String, RuleData> rules = new HashMap<>();
        Set<String> blockedDimensions;
        Set<String> blockedWeather;
    }

    private static final class RuleData {
        Set<String> blocked = new HashSet<>();
    }
}
