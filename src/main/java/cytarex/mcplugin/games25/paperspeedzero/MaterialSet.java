/*
 * Wraps a Minecraft HolderSet in a value type whose toString, hashCode and equals all come from
 * the wrapped set. Static helpers do the work, and the instance methods delegate to them. The
 * private constructor makes wrap the only way to get an instance. The of and validate helpers
 * return a bare HolderSet, so callers still pass the result to wrap.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;

import org.jetbrains.annotations.NotNull;

public final class MaterialSet {

    /**
     * Builds a one-element direct set from the holder and passes it through validate.
     */
    public static @NotNull HolderSet of(@NotNull Holder value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Holder[] holders = new Holder[1];
        holders[0] = value;
        HolderSet.Direct direct = HolderSet.direct(holders);
        Intrinsics.checkNotNullExpressionValue(direct, "direct(...)");
        return validate(direct);
    }

    public static final @NotNull Stream toStream(HolderSet set) {
        Stream stream = set.stream();
        Intrinsics.checkNotNullExpressionValue(stream, "stream(...)");
        return stream;
    }

    public final HolderSet getHolderSet() {
        return holderSet;
    }

    private final HolderSet holderSet;

    /**
     * Only the null check happens here, and the same set comes back unchanged.
     */
    public static @NotNull HolderSet validate(@NotNull HolderSet holderSet) {
        Intrinsics.checkNotNullParameter(holderSet, "holderSet");
        return holderSet;
    }

    public static final MaterialSet wrap(HolderSet set) {
        return new MaterialSet(set);
    }

    /**
     * For a set whose toString is S, this gives MaterialSet(holderSet=S).
     */
    public static String describe(HolderSet set) {
        return "MaterialSet(holderSet=" + set + ")";
    }

    public String toString() {
        return describe(holderSet);
    }

    public static int hashOf(HolderSet set) {
        return set.hashCode();
    }

    public int hashCode() {
        return hashOf(holderSet);
    }

    /**
     * Two wrappers are equal when Intrinsics.areEqual holds for their holder sets, and hashCode comes
     * from that same set.
     */
    public static boolean isEqual(HolderSet set, Object o) {
        if (!(o instanceof MaterialSet))
            return false;
        if (!Intrinsics.areEqual(set, ((MaterialSet) o).getHolderSet()))
            return false;
        return true;
    }

    public boolean equals(Object o) {
        return isEqual(holderSet, o);
    }

    private MaterialSet(HolderSet holderSet) {
        super();
        this.holderSet = holderSet;
    }
}
