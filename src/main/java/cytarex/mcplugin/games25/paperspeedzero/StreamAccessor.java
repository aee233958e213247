/*
 * Singleton function object mapping a PredicateSource to the stream from its entries(); invoke
 * casts the untyped argument and delegates.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.stream.Stream;

final class StreamAccessor extends FunctionReference implements Callback {
    public static final StreamAccessor INSTANCE = new StreamAccessor();

    StreamAccessor() {
        super(1, PredicateSource.class, "stream", "stream()Ljava/util/stream/Stream;", 0);
    }

    public final Stream stream(PredicateSource p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return p0.entries();
    }

    @Override
    public Object invoke(Object p1) {
        // Any argument that is not a PredicateSource fails here with ClassCastException.
        return this.stream((PredicateSource)p1);
    }
}
