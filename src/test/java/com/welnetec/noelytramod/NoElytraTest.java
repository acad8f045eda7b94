/*
 * Drives the NoElytra mod end to end: lines are sent to StandInServer as if typed, everything
 * printed to System.out is captured, and that text is compared with what a player or operator
 * would read. One server and one player are shared by all tests. Before each test, reset restores
 * the config, ExtraRule's answer, the player's glide and velocity, and a clear overworld in
 * survival with operator rights. Rules, config, commands and flight refusal are checked through
 * that shared state.
 */
package com.welnetec.noelytramod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welnetec.noelytramod.flight.FlightContext;
import com.welnetec.noelytramod.flight.FlightRestrictionResult;
import com.welnetec.noelytramod.flight.rule.DimensionRestrictionRule;
import com.welnetec.noelytramod.flight.rule.FlightRestrictionRule;
import com.welnetec.noelytramod.flight.rule.RuleLoader;
import com.welnetec.noelytramod.flight.rule.RuleRegistry;
import com.welnetec.noelytramod.flight.rule.WeatherRestrictionRule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Drives the mod through the stand-in server, which loads it as the host does. */
class NoElytraTest {
    /**
     * The tests read and write this file directly, so it must be where the mod keeps its config;
     * FabricLoader here reports config under the working folder.
     */
    private static final Path CONFIG = Path.of("config", "noelytra.json");
    private static final String DIMENSION_WARNING = "[action bar] Elytra flight is not allowed in this dimension.\n";
    private static final String WEATHER_WARNING = "[action bar] Elytra flight is not allowed in this weather.\n";
    /**
     * Printed when a take-off is refused while vertical speed is above -0.08: the speed is set to
     * -0.08 and marked changed, and STILL_DOWN is the same state with nothing left to change.
     */
    private static final String PUSHED_DOWN = "not gliding, velocity (0.0, -0.08, 0.0), velocity changed\n";
    private static final String STILL_DOWN = "not gliding, velocity (0.0, -0.08, 0.0)\n";
    private static StandInServer server;
    private static class_3222 player;

    /** A third rule, listed in the test services file; it answers what a test sets. */
    public static final class ExtraRule implements FlightRestrictionRule {
        /**
         * Static so a test can set the answer; reset puts back allowed() so a block does not carry
         * into later tests.
         */
        static FlightRestrictionResult result = FlightRestrictionResult.allowed();

        @Override
        public String key() {
            // Key order puts this rule last, as the loading test expects.
            return "x-test";
        }

        @Override
        public FlightRestrictionResult check(FlightContext context) {
            return result;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Gone before the server starts, so the mod starts from a missing config.
        Files.deleteIfExists(CONFIG);
        server = new StandInServer();
        player = server.player();
    }

    @BeforeEach
    void reset() throws IOException {
        Files.deleteIfExists(CONFIG);
        // Delete then load leaves CONFIG holding the defaults, which the config test checks first.
        NoElytraConfig.load();
        ExtraRule.result = FlightRestrictionResult.allowed();
        // Ends any glide and zeroes velocity left by the last test, so fly output starts from
        // (0.0, 0.0, 0.0).
        player.method_66281();
        player.method_18800(0, 0, 0);
        // op undoes the deop in the dimension test; tick 40 outlasts the 40-tick warning interval,
        // so the first refused flight of each test prints its warning.
        run("op", "weather clear", "dimension overworld", "gamemode survival", "tick 40");
    }

    private static String output(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush, so each println reaches the buffer; finally restores the console even when an
        // action throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static String run(String... lines) {
        // Lines run in order and their output is joined; nothing printed gives an empty string.
        return output(() -> List.of(lines).forEach(server::run));
    }

    private static JsonElement json(String text) {
        // Gson parses leniently, so expectations can use single quotes; JsonElement equality
        // ignores layout and key order.
        return JsonParser.parseString(text);
    }

    @Test
    void startLoadsTheRulesFromTheServicesFilesInKeyOrder() {
        List<Class<?>> expected = List.of(DimensionRestrictionRule.class, WeatherRestrictionRule.class, ExtraRule.class);
        assertEquals(expected, RuleLoader.loadRules().stream().map(Object::getClass).toList());
        assertEquals(expected, RuleRegistry.getRules().stream().map(Object::getClass).toList());
    }

    @Test
    void configIsCreatedMigratedAndSetAsideWhenUnreadable() throws IOException {
        JsonElement defaults = json("{'rules': {'dimension': {'blocked': []}, 'weather': {'blocked': []}}}");
        assertEquals(defaults, json(Files.readString(CONFIG)));

        // The older flat keys are rewritten into rules.dimension.blocked and
        // rules.weather.blocked, values kept.
        Files.writeString(CONFIG, "{\"blockedDimensions\": [\"minecraft:the_end\"], \"blockedWeather\": [\"RAIN\"]}");
        NoElytraConfig.load();
        assertEquals(json("{'rules': {'dimension': {'blocked': ['minecraft:the_end']}, 'weather': {'blocked': ['RAIN']}}}"),
                json(Files.readString(CONFIG)));

        Path broken = CONFIG.resolveSibling("noelytra.json.broken");
        // Deleted first so a file from an earlier run cannot pass the check; the unreadable config
        // is moved there unchanged and replaced by defaults.
        Files.deleteIfExists(broken);
        Files.writeString(CONFIG, "{ not json");
        NoElytraConfig.load();
        assertEquals(defaults, json(Files.readString(CONFIG)));
        assertEquals("{ not json", Files.readString(broken));
    }

    @Test
    void dimensionCommandDeniesAllowsAndListsKnownDimensions() throws IOException {
        // A bare path gets the minecraft namespace, and the change is saved at once.
        assertEquals("Elytra flight is now denied in minecraft:the_nether.\n"
                        + "Dimensions that deny elytra flight: minecraft:the_nether\n",
                run("/noelytra dimension deny the_nether", "/noelytra dimension list"));
        assertTrue(Files.readString(CONFIG).contains("\"minecraft:the_nether\""));

        assertEquals("Error: That is not a valid dimension id.\n"
                        + "Error: There is no dimension minecraft:moon on this server.\n",
                run("/noelytra dimension deny the nether", "/noelytra dimension deny moon"));

        assertEquals("Elytra flight is now allowed in minecraft:the_nether.\nNo dimension denies elytra flight.\n",
                run("/noelytra dimension allow minecraft:the_nether", "/noelytra dimension list"));
        assertFalse(Files.readString(CONFIG).contains("the_nether"));

        // With nothing typed, all three dimensions come in server order; the_e matches the path
        // after the namespace.
        assertEquals("minecraft:overworld minecraft:the_nether minecraft:the_end\nminecraft:the_end\n",
                run("complete /noelytra dimension deny ", "complete /noelytra dimension allow the_e"));

        run("deop");
        // Without permission the whole noelytra tree is hidden: the command fails at its first
        // word, and completion prints an empty line.
        assertEquals("Error: Unknown command: <--[HERE]\n\n", run("/noelytra dimension deny the_nether", "complete /noel"));
        assertFalse(Files.readString(CONFIG).contains("the_nether"));
    }

    @Test
    void weatherCommandDeniesAllowsAndListsTheThreeWeathers() throws IOException {
        assertEquals("Elytra flight is now denied in thunder weather.\nWeather that denies elytra flight: THUNDER\n",
                run("/noelytra weather deny thunder", "/noelytra weather list"));
        assertTrue(Files.readString(CONFIG).contains("\"THUNDER\""));

        assertEquals("Error: Unknown weather: use clear, rain or thunder.\n", run("/noelytra weather deny snow"));

        assertEquals("Elytra flight is now allowed in thunder weather.\nNo weather denies elytra flight.\n",
                run("/noelytra weather allow THUNDER", "/noelytra weather list"));
        assertFalse(Files.readString(CONFIG).contains("THUNDER"));

        assertEquals("clear rain thunder\n", run("complete /noelytra weather deny "));
    }

    @Test
    void restrictedTakeOffIsCancelledAndPushedDown() {
        run("/noelytra weather deny rain", "weather rain");
        assertEquals(WEATHER_WARNING + PUSHED_DOWN, run("fly"));
        // The ALLOW event refuses flight too, not just the fly path.
        assertFalse(EntityElytraEvents.ALLOW.invoker().allowElytraFlight(player));

        // Falling faster than -0.08 is left as it is.
        player.method_18800(0.5, -0.5, 0);
        run("tick 40");
        assertEquals(WEATHER_WARNING + "not gliding, velocity (0.5, -0.5, 0.0)\n", run("fly"));

        run("weather clear");
        assertEquals("gliding, velocity (0.5, -0.5, 0.0)\n", run("fly"));
    }

    @Test
    void midFlightRestrictionStopsTheGlideAndWarnsOncePer40Ticks() {
        assertEquals("gliding, velocity (0.0, 0.0, 0.0)\n", run("fly"));
        run("/noelytra dimension deny overworld");
        // One tick after its dimension is denied, a glide is stopped and warned about, but
        // velocity is left as it was.
        assertEquals(DIMENSION_WARNING + "not gliding, velocity (0.0, 0.0, 0.0)\n", run("tick"));

        // Refused again with the push down, but with no warning within 40 ticks of the last one.
        assertEquals(PUSHED_DOWN, run("fly"));
        run("tick 39");
        assertEquals(STILL_DOWN, run("fly"));
        run("tick");
        // 39 ticks plus this one make 40 since the last warning, the first tick at which it shows
        // again.
        assertEquals(DIMENSION_WARNING + STILL_DOWN, run("fly"));
    }

    @Test
    void creativePlayersAreNeverRestricted() {
        // Creative gliding survives both take-off and a tick in a denied dimension.
        run("/noelytra dimension deny overworld", "gamemode creative");
        assertEquals("gliding, velocity (0.0, 0.0, 0.0)\ngliding, velocity (0.0, 0.0, 0.0)\n", run("fly", "tick"));
        assertFalse(ElytraBlocker.isBlocked(player));
    }

    @Test
    void thunderIsNotRainAndTheFirstBlockingRuleGivesTheReason() {
        run("/noelytra weather deny rain", "weather thunder");
        // A thunderstorm counts as rain in the world, yet denying rain does not block thunder.
        assertFalse(ElytraBlocker.isBlocked(player));

        run("/noelytra weather deny thunder");
        assertEquals(FlightRestrictionResult.blocked("noelytra.reason.weather"), ElytraBlocker.check(player));

        run("/noelytra dimension deny overworld");
        // With both rules blocking, the dimension rule's reason wins, since that rule comes first.
        assertEquals(FlightRestrictionResult.blocked("noelytra.reason.dimension"), ElytraBlocker.check(player));
        assertEquals(DIMENSION_WARNING + PUSHED_DOWN, run("fly"));
    }

    @Test
    void anotherOrNullReasonShowsTheGenericMessage() {
        String generic = "[action bar] Elytra flight is not allowed here.\n";
        ExtraRule.result = FlightRestrictionResult.blocked(null);
        assertEquals(generic + PUSHED_DOWN, run("fly"));

        ExtraRule.result = FlightRestrictionResult.blocked("other.reason");
        // Waits out the interval; STILL_DOWN because velocity is already -0.08 from the first
        // refusal.
        run("tick 40");
        assertEquals(generic + STILL_DOWN, run("fly"));
    }

    @Test
    void callerApiSharesTheRulesWithTheCommands() {
        NoElytraConfig.denyDimension(player.method_51469().method_27983());
        assertEquals("Dimensions that deny elytra flight: minecraft:overworld\n", run("/noelytra dimension list"));
        long now = player.method_51469().method_75260();
        assertEquals(DIMENSION_WARNING, output(() -> ElytraBlocker.warnBlocked(player, now)));

        NoElytraConfig.allowDimension(player.method_51469().method_27983());
        assertFalse(NoElytraConfig.isDimensionBlocked("minecraft:overworld"));
        // now + 40 is past the warning interval, so the empty output means not blocked rather than
        // held back.
        assertEquals("", output(() -> ElytraBlocker.warnBlocked(player, now + 40)));

        assertTrue(NoElytraConfig.isValidDimensionId("minecraft:the_end"));
        assertFalse(NoElytraConfig.isValidDimensionId("The End"));
    }

    @Test
    void clearingTheRegistryLeavesTheRulesInForce() {
        List<FlightRestrictionRule> view = RuleRegistry.getRules();
        List<FlightRestrictionRule> loaded = List.copyOf(view);
        // getRules is a live view, and register takes a duplicate, growing it by one.
        RuleRegistry.register(loaded.get(0));
        assertEquals(loaded.size() + 1, view.size());

        RuleRegistry.clear();
        // Clearing empties the view, yet a newly denied dimension still blocks the player.
        assertTrue(view.isEmpty());
        run("/noelytra dimension deny overworld");
        assertTrue(ElytraBlocker.isBlocked(player));
        // Restores the loaded rules, without the duplicate, for later tests.
        loaded.forEach(RuleRegistry::register);
    }
}
