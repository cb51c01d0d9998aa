/*
 * Lets callers add and remove listeners that receive an Integer on trim-memory events.
 */
package unnamed;

import androidx.core.util.Consumer;

public interface TrimMemoryRegistry {

    void addOnTrimMemoryListener(Consumer<Integer> listener);

    void removeOnTrimMemoryListener(Consumer<Integer> listener);
}
