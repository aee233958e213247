// Stand-in for Minecraft's net.minecraft.core.HolderSet: not the real class. Direct sets list their
// items; named sets are an item tag with its resolved items.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public sealed interface HolderSet {
    List<Holder> contents();

    default Stream<Holder> stream() { return contents().stream(); }
    default boolean contains(Holder holder) { return contents().contains(holder); }

    static Direct direct(Holder... holders) { return new Direct(List.of(holders)); }

    record Direct(List<Holder> contents) implements HolderSet {}
    record Named(ResourceLocation key, List<Holder> contents) implements HolderSet {}
}
