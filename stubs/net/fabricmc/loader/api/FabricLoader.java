package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader: only the config folder, which the host points at its run folder. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public Path configDir = Path.of("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }
}
