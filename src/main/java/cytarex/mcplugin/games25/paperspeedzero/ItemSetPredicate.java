/*
 * Goal source that expands a holder set of items into one challenge per item; the parser uses it
 * for plain item lists and for objects whose select is missing or "all". Each challenge's
 * predicate joins the shared optional item predicate with a set holding just that item. Its icon
 * is a stack of that item, passed through the optional icon override.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSetPredicate implements PredicateSource {

    @NotNull
    private final HolderSet items;

    @Nullable
    private final ItemPredicateWrapper itemPredicate;

    @Nullable
    private final RecordIcon icon;

    private ItemSetPredicate(HolderSet items, ItemPredicateWrapper itemPredicate, RecordIcon icon) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.itemPredicate = itemPredicate;
        this.icon = icon;
    }

    @Nullable
    public RecordIcon getIcon() {
        return this.icon;
    }

    @Override
    @NotNull
    public Stream entries() {
        // The stream is lazy, so challenges are built only as the caller consumes it; a holder set
        // of three items yields three challenges.
        Stream stream = MaterialSet.toStream(this.items);
        Callback mapper = holder -> toEntry(this, (Holder) holder);
        Stream mapped = stream.map(value -> mapEntry(mapper, value));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        return mapped;
    }

    private static final Challenge toEntry(ItemSetPredicate source, Holder holder) {
        ItemPredicateWrapper basePredicate = source.itemPredicate;
        Intrinsics.checkNotNull(holder);
        ItemPredicateWrapper predicate = ItemCodecKt.toPredicate(basePredicate, MaterialSet.of(holder));
        RecordIcon icon = source.getIcon();
        // The default icon is a one-item stack of this holder, mirrored as a Bukkit stack so
        // resolveIcon can take it.
        ItemStack res = (new net.minecraft.world.item.ItemStack(holder)).asBukkitMirror();
        Intrinsics.checkNotNullExpressionValue(res, "asBukkitMirror(...)");
        return (new ItemsChallenge(predicate, IconOverride.resolveIcon(icon, res)));
    }

    private static final Challenge mapEntry(Callback callback, Object obj) {
        return (Challenge) callback.invoke(obj);
    }

    /**
     * Public entry point used by the parser; the last argument is ignored.
     */
    public ItemSetPredicate(HolderSet set, ItemPredicateWrapper itemPredicateWrapper, RecordIcon recordIcon, DefaultConstructorMarker unused) {
        this(set, itemPredicateWrapper, recordIcon);
    }
}
