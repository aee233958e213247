/*
 * Turns an optional item predicate and an optional icon into an item challenge. When no predicate
 * was given, entries wraps a predicate built with no conditions, which accepts any item stack, so
 * a missing predicate widens the challenge to every item.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import net.minecraft.advancements.critereon.ItemPredicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemChallengeSource implements PredicateSource {
    @Nullable
    private final ItemPredicateWrapper predicate;
    @Nullable
    private final RecordIcon icon;

    public ItemChallengeSource(@Nullable ItemPredicateWrapper predicate, @Nullable RecordIcon icon) {
        this.predicate = predicate;
        this.icon = icon;
    }

    @Nullable
    public final RecordIcon getIcon() {
        return icon;
    }

    @Override
    @NotNull
    public Stream<ItemsChallenge> entries() {
        // Only the local variable is replaced, so the field stays null and each call builds a
        // fresh any-item predicate.
        var named = predicate;

        if (named == null) {
            var pred = ItemPredicate.Builder.item().build();

            named = new ItemPredicateWrapper(pred);
        }
        // Always yields exactly one challenge. The stored icon, which may be null, is passed
        // to resolveIcon together with an any-item stack.
        return Stream.of(
                new ItemsChallenge(named, IconOverride.resolveIcon(getIcon(), AnyItemSetPredicate.FACTORY.createItem()))
        );
    }
}
