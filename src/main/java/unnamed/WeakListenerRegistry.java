/*
 * Groups weak references to TP1 objects under int keys, creating the set for each key on first
 * use.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class WeakListenerRegistry
{
    /**
     * Not initialized in this class; it must be assigned before addListener is called, or that
     * call throws NullPointerException.
     */
    public HashMap listeners;

    public final void addListener(final int i, final TP1 text) {
        final HashMap listeners = this.listeners;
        HashSet value;
        if ((value = (HashSet) listeners.get(i)) == null) {
            value = new HashSet();
            listeners.put(i, value);
        }
        // WeakReference does not override equals, so adding the same object twice stores two
        // entries.
        value.add(new WeakReference(text));
    }
}
