/*
 * Wraps ZipInputStream.getNextEntry as a no-argument callable so appendToHistory can drive
 * generateSequence, which stops at the first null entry.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipEntryFetcher extends FunctionReference implements Getter {
    ZipEntryFetcher(Object receiver) {
        super(0, receiver, ZipInputStream.class, "getNextEntry", "getNextEntry()Ljava/util/zip/ZipEntry;", 0);
    }

    /**
     * An IOException from the stream is rethrown unchecked, so the caller's loop sees the original
     * error.
     */
    public final ZipEntry nextEntry() {
        try {
            return ((ZipInputStream) this.receiver).getNextEntry();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object invoke() {
        return this.nextEntry();
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
