/*
 * Wraps one server advancement and an optional icon override as a goal source that yields exactly
 * one advancement challenge. The icon shown is the override applied over a grass block default, or
 * the plain grass block when no override was parsed.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import org.bukkit.advancement.Advancement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdvancementPredicate implements PredicateSource {

    @NotNull
    public static final DefaultIcon DEFAULT_ICON = new DefaultIcon(null);

    @NotNull
    private final Advancement advancement;

    @Nullable
    private final RecordIcon icon;

    public AdvancementPredicate(@NotNull Advancement advancement, @Nullable RecordIcon icon) {
        Intrinsics.checkNotNullParameter(advancement, "advancement");
        this.advancement = advancement;
        this.icon = icon;
    }

    @Nullable
    public RecordIcon getIcon() {
        return this.icon;
    }

    @Override
    @NotNull
    public Stream entries() {
        // A one-element stream: a fresh default icon is built on each call and passed through
        // resolveIcon before the challenge is made.
        Stream stream = Stream.of(new AdvancementChallenge(this.advancement, IconOverride.resolveIcon(this.getIcon(), DEFAULT_ICON.createIcon())));
        Intrinsics.checkNotNullExpressionValue(stream, "of(...)");
        return stream;
    }
}
