// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: not the real class. A world folder's
// data packs (<world>/datapacks/<pack>/data/...), the registries over them, and the overworld.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;

public final class MinecraftServer {
    private static volatile MinecraftServer instance;
    private final Path world;
    private final ServerLevel overworld = new ServerLevel();
    private volatile ResourceManager resourceManager;
    private volatile RegistryAccess registryAccess;

    /** Loads the data packs and becomes the running server. */
    public MinecraftServer(Path world) {
        this.world = world;
        reloadResources();
        instance = this;
    }

    public static MinecraftServer getServer() { return instance; }

    /** Reads the data packs again. */
    public CompletableFuture<Void> reloadResources() {
        ResourceManager resources = new ResourceManager(world.resolve("datapacks"));
        registryAccess = new RegistryAccess(resources);
        resourceManager = resources;
        return CompletableFuture.completedFuture(null);
    }

    public ResourceManager getResourceManager() { return resourceManager; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel overworld() { return overworld; }
}
