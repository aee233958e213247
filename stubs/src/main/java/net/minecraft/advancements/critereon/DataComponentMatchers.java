// Stand-in for Minecraft's net.minecraft.advancements.critereon.DataComponentMatchers: not the real
// class. Exact matching only: each given component equals the stack's.
package net.minecraft.advancements.critereon;

import java.util.function.Predicate;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.ItemStack;

public record DataComponentMatchers(DataComponentMap exact) implements Predicate<ItemStack> {
    public static final DataComponentMatchers ANY = new DataComponentMatchers(DataComponentMap.EMPTY);

    @Override
    public boolean test(ItemStack stack) {
        return exact.map().entrySet().stream().allMatch(e -> e.getValue().equals(stack.get(e.getKey())));
    }
}
