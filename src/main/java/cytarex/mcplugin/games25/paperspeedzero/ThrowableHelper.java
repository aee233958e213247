/*
 * Adds one throwable as suppressed to another, but skips the case where both are the same object.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;

class ThrowableHelper {
   public static final void addSuppressed(@NotNull Throwable self, @NotNull Throwable exception) throws IllegalAccessException, InvocationTargetException {
      Intrinsics.checkNotNullParameter(self, "<this>");
      Intrinsics.checkNotNullParameter(exception, "exception");
      // Throwable.addSuppressed rejects self-suppression with an IllegalArgumentException, so that
      // case is skipped.
      if (self != exception) {
         self.addSuppressed(exception);
      }

   }

}
