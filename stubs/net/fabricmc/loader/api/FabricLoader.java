// Stand-in for Fabric Loader: its config folder is config/ in the working folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Does not create the folder, unlike Fabric Loader.
        return Path.of("config");
    }
}
