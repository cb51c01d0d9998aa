/*
 * Closes every queued Closeable, taking each from the head of the deque, and keeps going after
 * failures. The first failure is kept and later ones are attached to it as suppressed exceptions.
 * When no primaryException was set beforehand, that first failure is rethrown after every resource
 * has been tried.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.logging.Level;

public final class Closer implements Closeable {
   public final SuppressionStrategy suppressionStrategy;
   public Throwable primaryException;
   public final ArrayDeque closeables;
   public static final SuppressionStrategy SUPPRESSION_LOGGER = new SuppressionStrategy(3);

   public Closer() {
      this.closeables = new ArrayDeque(4);
      this.suppressionStrategy = SUPPRESSION_LOGGER;
   }

   @Override
   public final void close() {
      Throwable failure = this.primaryException;

      while(true) {
         if (!this.closeables.isEmpty()) {
            Closeable closeable = (Closeable)this.closeables.removeFirst();

            try {
               closeable.close();
               continue;
            } catch (Throwable e) {
               // With primaryException already set, it stays the head failure and each close error
               // is suppressed onto it instead.
               if (failure == null) {
                  failure = e;
                  continue;
               }

               this.suppressionStrategy.getClass();
               // A throwable cannot suppress itself; if addSuppressed itself fails, the close
               // error is logged rather than lost.
               if (failure != e) {
                  try {
                     failure.addSuppressed(e);
                  } catch (Throwable suppressFailure) {
                     Logger2.logger.log(Level.WARNING, "Suppressing exception thrown when closing " + closeable, e);
                  }
               }
               continue;
            }
         }

         // Rethrows only when no primary exception existed: an IOException passes through as is,
         // anything else goes to throwIfUnchecked and, if it returns, is wrapped in an
         // AssertionError.
         if (this.primaryException == null && failure != null) {
            Object sentinel = ThrowableUtils.sentinel;
            if (!IOException.class.isInstance(failure)) {
               ThrowableUtils.throwIfUnchecked(failure);
               throw new AssertionError(failure);
            }
            throw sneakyThrow(IOException.class.cast(failure));
         }
         break;
      }

   }

   // lets close() rethrow the checked IOException without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
