/*
 * Converts between JSON and game objects (item stacks, item sets, item predicates and chat
 * components) using the server's registries, and offers small text helpers for lore, red styling
 * and player names. Each decoder gets fresh registry ops from getRegistryOps and runs a codec. It
 * returns an Outcome that wraps the value on success, or a failure built by errorOf or from the
 * caught exception. encodeItemStack goes the other way and throws on error instead. displayNameOf
 * combines buildName, applyHover and applyBuilder to name offline players.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.key.Keyed;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.advancements.critereon.DataComponentMatchers;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.CraftRegistry;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemCodecKt {
    /**
     * Creates new ops from the server's current registries on each call, so that codecs can
     * resolve ids such as item types against those registries.
     */
    public static final @NotNull RegistryOps getRegistryOps() {
        RegistryOps ops = CraftRegistry.getMinecraftRegistry().createSerializationContext((DynamicOps)JsonOps.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(ops, "createSerializationContext(...)");
        return ops;
    }

    /**
     * Works only on an error result, because orElseThrow throws when the result holds no error;
     * the codec's message is carried into the failure as a GoalLoadException.
     */
    private static final Object errorOf(DataResult result) {
        String message = ((DataResult.Error)result.error().orElseThrow()).message();
        return Outcome.of(ResultKt.createFailure(new GoalLoadException(message)));
    }

    public static final @NotNull Object decodeItemStack(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // Decoding yields a pair of the value and the unread input, and only the value is kept.
        DataResult it = ItemStack.STRICT_CODEC.decode(getRegistryOps(), json);
        Object result;
        if (it.isSuccess()) {
            ItemStack first = (ItemStack)((Pair)it.getOrThrow()).getFirst();
            // asCraftMirror wraps the freshly decoded stack without copying it.
            CraftItemStack rst = CraftItemStack.asCraftMirror(first);
            result = Outcome.of(rst);
        } else {
            Intrinsics.checkNotNull(it);
            result = errorOf(it);
        }

        return result;
    }

    public static final void addLoreLine(@NotNull org.bukkit.inventory.ItemStack self, @NotNull Component component) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Intrinsics.checkNotNullParameter(component, "component");
        // An item with no lore returns null here, so a new list is started; writing the list back
        // through lore(...) stores the added line at the end.
        List lore = self.lore();
        if (lore == null) {
            lore = new ArrayList();
        }

        lore.add(component);
        self.lore(lore);
    }

    public static final @NotNull JsonElement encodeItemStack(@NotNull org.bukkit.inventory.ItemStack self) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        // asNMSCopy encodes a copy, so self is left untouched; unlike the decoders, an encoding
        // error is thrown by getOrThrow instead of being returned.
        Object encoded = ItemStack.STRICT_CODEC.encodeStart(getRegistryOps(), CraftItemStack.asNMSCopy(self)).getOrThrow();
        Intrinsics.checkNotNullExpressionValue(encoded, "getOrThrow(...)");
        return (JsonElement)encoded;
    }

    public static final @NotNull Object decodeItemSet(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // homogeneousList reads the item registry's list forms, such as a single id, a list of ids
        // or a tag reference; the holders then go through MaterialSet.validate before they are
        // wrapped.
        DataResult it = RegistryCodecs.homogeneousList(Registries.ITEM).decode(getRegistryOps(), json);
        Object result;
        if (it.isError()) {
            Intrinsics.checkNotNull(it);
            result = errorOf(it);
        } else {
            HolderSet first = (HolderSet)((Pair)it.getOrThrow()).getFirst();
            HolderSet holders = MaterialSet.validate(first);
            result = Outcome.of(MaterialSet.wrap(holders));
        }

        return result;
    }

    /**
     * Builds a predicate that matches the given items. With an existing wrapper, its count bounds
     * and component matchers carry over; with null, any count and any components match.
     */
    public static final @NotNull ItemPredicateWrapper toPredicate(@Nullable ItemPredicateWrapper self, @NotNull HolderSet items) {
        Intrinsics.checkNotNullParameter(items, "items");
        Optional itemsOptional = Optional.of(items);
        Intrinsics.checkNotNullExpressionValue(itemsOptional, "of(...)");
        return new ItemPredicateWrapper(
            self == null ? new ItemPredicate(itemsOptional, MinMaxBounds.Ints.ANY, DataComponentMatchers.ANY)
                : new ItemPredicate(itemsOptional, self.getPredicate().count(), self.getPredicate().components())
        );
    }

    public static final @NotNull Object decodePredicate(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        DataResult it = ItemPredicate.CODEC.decode(getRegistryOps(), json);
        Object result;
        if (it.isSuccess()) {
            ItemPredicate first = (ItemPredicate)((Pair)it.getOrThrow()).getFirst();
            ItemPredicateWrapper wrapper = new ItemPredicateWrapper(first);
            result = Outcome.of(wrapper);
        } else {
            Intrinsics.checkNotNull(it);
            result = errorOf(it);
        }

        return result;
    }

    public static final @NotNull Object decodeComponent(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        Object result;
        // Gson component parsing reports bad input by throwing, so any Throwable is caught and
        // returned as a failure holding that exception itself rather than a GoalLoadException.
        try {
            result = Outcome.of(GsonComponentSerializer.gson().deserializeFromTree(json));
        } catch (Throwable e) {
            result = Outcome.of(ResultKt.createFailure(e));
        }

        return result;
    }

    public static final @NotNull Component redStyled(@NotNull Component self) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        // Only the color is set, and other style parts such as decorations and events stay as they
        // were; a new component is returned.
        Component styled = self.style(ItemCodecKt::applyRed);
        Intrinsics.checkNotNullExpressionValue(styled, "style(...)");
        return styled;
    }

    /**
     * An online player's displayName wins. For an offline player, or one whose display name is
     * null, a text component is built from the name, or from the UUID string when no name is
     * known, with a hover that shows the entity.
     */
    public static final @NotNull Component displayNameOf(@NotNull OfflinePlayer self) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Player player = self.getPlayer();
        if (player != null) {
            Component displayName = player.displayName();
            if (displayName != null) {
                return displayName;
            }
        }

        Callback textBuilder = builder -> buildName(self, (TextComponent.Builder)builder);
        TextComponent text = Component.text(builder -> applyBuilder(textBuilder, builder));
        Intrinsics.checkNotNullExpressionValue(text, "text(...)");
        return text;
    }

    /**
     * Returns the overworld's tick count; the gap between two readings, passed to elapsedMillis,
     * gives the time between them in milliseconds.
     */
    public static final long currentGameTime()
    {
        return MinecraftServer.getServer().overworld().getGameTime();
    }

    private static final void applyRed(Style.Builder builder) {
        builder.color(NamedTextColor.RED);
    }

    // Hovering shows the player as an entity
    private static final void applyHover(OfflinePlayer player, Style.Builder builder) {
        Keyed keyed = EntityType.PLAYER;
        UUID uniqueId = player.getUniqueId();
        String name = player.getName();
        TextComponent nameComponent;
        if (name != null) {
            nameComponent = Component.text(name);
        } else {
            // An unknown name passes null, so the hover still shows the entity type and UUID.
            nameComponent = null;
        }
        builder.hoverEvent(HoverEvent.showEntity(keyed, uniqueId, nameComponent));
    }

    // Offline players are shown by name, or by UUID when the name is unknown
    private static final Unit buildName(OfflinePlayer player, TextComponent.Builder builder) {
        String name = player.getName();
        if (name == null) {
            name = player.getUniqueId().toString();
            Intrinsics.checkNotNullExpressionValue(name, "toString(...)");
        }

        builder.content(name);
        // The hover is attached after the content is chosen, so both the name and the UUID
        // fallback carry it.
        builder.style(style -> applyHover(player, style));
        return Unit.INSTANCE;
    }

    /**
     * Runs the callback on the builder that Component.text supplies, so buildName fills it before
     * the component is built.
     */
    private static final void applyBuilder(Callback function, Object builder) {
        function.invoke(builder);
    }

}
