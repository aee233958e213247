// Stand-in for Minecraft's net.minecraft.core.Holder: not the real class. Only items have holders
// here, and any well-formed id is an item.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public record Holder(ResourceLocation id) {}
