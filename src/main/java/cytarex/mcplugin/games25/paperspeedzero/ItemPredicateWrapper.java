/*
 * Wraps a vanilla ItemPredicate so that Bukkit item stacks can be tested against it and the
 * predicate can be written to JSON. matches converts the stack to a server-side copy before
 * testing. invoke exposes the same test through the Callback interface and casts its argument to
 * ItemStack.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

import net.minecraft.advancements.critereon.ItemPredicate;

import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class ItemPredicateWrapper implements Callback {
    @NotNull
    private final ItemPredicate predicate;

    public ItemPredicateWrapper(@NotNull ItemPredicate delegate) {
        this.predicate = delegate;
    }

    @NotNull
    public final ItemPredicate getPredicate() {
        return predicate;
    }

    @NotNull
    public Boolean matches(@NotNull ItemStack stack) {
        var nmsStack = CraftItemStack.asNMSCopy(stack);
        return predicate.test(nmsStack);
    }

    @NotNull
    public final JsonElement toJson() {
        // Encodes through the registry ops from ItemCodecKt. getOrThrow throws when encoding fails
        // instead of returning a partial result.
        var encode = ItemPredicate.CODEC.encodeStart((DynamicOps<JsonElement>) (Object) ItemCodecKt.getRegistryOps(), predicate);
        return encode.getOrThrow();
    }

    @Override
    public Object invoke(Object o) {
        return matches((ItemStack) o);
    }
}
