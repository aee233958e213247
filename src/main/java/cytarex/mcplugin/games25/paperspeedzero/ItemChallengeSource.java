package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import net.minecraft.advancements.critereon.ItemPredicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemChallengeSource implements PredicateSource {
    @Nullable
    private final ItemPredicateWrapper predicate;
    @Nullable
    private final RecordIcon challenge;

    public ItemChallengeSource(@Nullable ItemPredicateWrapper predicate, @Nullable RecordIcon challenge) {
        this.predicate = predicate;
        this.challenge = challenge;
    }

    @Nullable
    public final RecordIcon getChallenge() {
        return challenge;
    }

    @Override
    @NotNull
    public Stream<ItemsChallenge> entries() {
        // A null predicate is replaced by an item predicate built with no conditions, so the
        // challenge then accepts any item.
        var named = predicate;

        if (named == null) {
            var pred = ItemPredicate.Builder.item().build();

            named = new ItemPredicateWrapper(pred);
        }
        // Always yields exactly one challenge. The stored challenge, which may be null, is passed
        // to resolveIcon together with an any-item stack.
        return Stream.of(
                new ItemsChallenge(named, IconOverride.resolveIcon(getChallenge(), AnyItemSetPredicate.FACTORY.createItem()))
        );
    }
}
