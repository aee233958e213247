// Stand-in for Paper's org.bukkit.craftbukkit.CraftRegistry: not the real class.
package org.bukkit.craftbukkit;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

public final class CraftRegistry {
    private CraftRegistry() {}

    /** The running server's registries. */
    public static RegistryAccess getMinecraftRegistry() { return MinecraftServer.getServer().registryAccess(); }
}
