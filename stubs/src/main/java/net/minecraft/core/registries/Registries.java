// Stand-in for Minecraft's net.minecraft.core.registries.Registries: not the real class. A registry
// is named by its id; its tags live in data/<ns>/tags/<registry path>/.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceLocation ITEM = ResourceLocation.withDefaultNamespace("item");

    private Registries() {}
}
