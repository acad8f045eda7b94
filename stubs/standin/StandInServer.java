// Stand-in for the host: a Minecraft server under Fabric Loader, reduced to what NoElytra needs.
// It loads every mod on the classpath from its fabric.mod.json (language file, mixins, main
// entrypoints), holds the overworld, the nether and the end with one player, and runs console lines:
// /commands as that player, complete, weather, dimension, op, deop, gamemode, fly and tick (see README).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2848;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_4050;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class StandInServer {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_2168 source = new class_2168(server);
    private final class_3222 player;
    private final class_3244 handler;

    public StandInServer() throws Exception {
        for (String id : List.of("overworld", "the_nether", "the_end")) {
            class_5321<class_1937> key = new class_5321<>(class_2960.method_60654(id));
            server.worlds.put(key, new class_1937(key));
        }
        player = new class_3222(server.worlds.values().iterator().next());
        server.method_3760().method_14571().add(player);
        handler = new class_3244(player);
        loadMods();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer();
        System.out.println("Stand-in server started with one player in minecraft:overworld.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            standIn.run(line);
        }
    }

    public class_3222 player() {
        return player;
    }

    /** Runs one console line, printing what comes back. */
    public void run(String line) {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "complete" -> System.out.println(String.join(" ", dispatcher.complete(arg.replaceFirst("^/", ""), source)));
                case "weather" -> setWeather(arg);
                case "dimension" -> {
                    class_2960 id = class_2960.method_60654(arg);
                    player.setWorld(server.worlds.values().stream()
                            .filter(world -> world.method_27983().method_29177().equals(id))
                            .findFirst().orElseThrow(() -> new IllegalArgumentException("No dimension " + id)));
                }
                case "op", "deop" -> source.permissionLevel = words[0].equals("op") ? 4 : 0;
                case "gamemode" -> player.field_13974.setGameMode(class_1934.valueOf(arg.toUpperCase(Locale.ROOT)));
                case "fly" -> {
                    handler.method_12045(new class_2848(class_2848.class_2849.field_12982));
                    printPlayer();
                }
                case "tick" -> {
                    for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
                        server.worlds.values().forEach(world -> world.time++);
                        // Only END_SERVER_TICK fires each tick; a Fabric server also fires
                        // START_SERVER_TICK before each tick, and here nothing else updates beyond
                        // the world time count.
                        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                    }
                    printPlayer();
                }
                default -> {
                    if (line.startsWith("/")) {
                        dispatcher.execute(line.substring(1), source);
                    } else if (!line.isEmpty()) {
                        System.out.println("Unknown line; see README for what the stand-in server reads.");
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    private void setWeather(String weather) {
        if (!List.of("clear", "rain", "thunder").contains(weather)) {
            throw new IllegalArgumentException("weather is clear, rain or thunder");
        }
        for (class_1937 world : server.worlds.values()) {
            world.raining = !weather.equals("clear");
            world.thundering = weather.equals("thunder");
        }
    }

    private void printPlayer() {
        class_243 velocity = player.method_18798();
        System.out.printf("%s, velocity (%s, %s, %s)%s%n",
                player.method_18376() == class_4050.field_18077 ? "gliding" : "not gliding",
                velocity.field_1352, velocity.field_1351, velocity.field_1350,
                player.field_64356 ? ", velocity changed" : "");
        // The host sends a changed velocity to the client, then clears the flag.
        player.field_64356 = false;
    }

    private static void loadMods() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(modJson);
            URL language = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (language != null) {
                for (Map.Entry<String, JsonElement> entry : readJson(language).entrySet()) {
                    class_5250.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            for (JsonElement configName : mod.getAsJsonArray("mixins")) {
                JsonObject config = readJson(loader.getResource(configName.getAsString()));
                // Only the config's common mixins array is applied; real Mixin configs can also
                // list client and server arrays, which are skipped here, and each mod entry is
                // read as a plain file name, though Fabric Loader also accepts entries given as
                // objects.
                for (JsonElement mixin : config.getAsJsonArray("mixins")) {
                    Mixins.apply(loader, config.get("package").getAsString() + "." + mixin.getAsString());
                }
            }
            // Only main entrypoints run here; a Fabric dedicated server also runs the server
            // entrypoints.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                Class<?> type = Class.forName(entrypoint.getAsString(), true, loader);
                ((ModInitializer) type.getConstructor().newInstance()).onInitialize();
            }
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
