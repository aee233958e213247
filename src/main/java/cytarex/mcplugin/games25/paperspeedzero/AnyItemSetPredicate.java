/*
 * Goal source built when the parser sees select "any": entries() yields a single items challenge
 * whose predicate is built from the optional item predicate and the whole holder set, rather than
 * one challenge per item.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import net.minecraft.core.HolderSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnyItemSetPredicate implements PredicateSource {

    @NotNull
    public static final AppleItems FACTORY = new AppleItems(null);

    @NotNull
    private final HolderSet items;

    @Nullable
    private final ItemPredicateWrapper itemPredicate;

    @Nullable
    private final RecordIcon icon;

    private AnyItemSetPredicate(HolderSet items, ItemPredicateWrapper itemPredicate, RecordIcon icon) {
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
        // The generated icon comes from FACTORY.createItem() and is replaced or adjusted only when
        // a parsed icon is present.
        Stream stream = Stream.of(new ItemsChallenge(ItemCodecKt.toPredicate(this.itemPredicate, this.items), IconOverride.resolveIcon(this.getIcon(), FACTORY.createItem())));
        Intrinsics.checkNotNullExpressionValue(stream, "of(...)");
        return stream;
    }

    /**
     * Public entry point used by the parser; the trailing marker argument is ignored.
     */
    public AnyItemSetPredicate(HolderSet items, ItemPredicateWrapper itemPredicate, RecordIcon icon, DefaultConstructorMarker defCon) {
        this(items, itemPredicate, icon);
    }
}
