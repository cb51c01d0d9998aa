/*
 * Single-method callback that receives a DataStore CorruptionException and returns an untyped
 * result.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

public interface CorruptionExceptionHandler {
    Object handleCorruption(final CorruptionException exception);
}
