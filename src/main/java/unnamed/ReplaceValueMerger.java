/*
 * Subclass of com.google.common.collect.i, bound to the given multimap.
 */
package unnamed;

import com.google.common.collect.AbstractMapBasedMultimap;

public final class ReplaceValueMerger extends com.google.common.collect.i {
    public ReplaceValueMerger(AbstractMapBasedMultimap abstractMapBasedMultimap) {
        super(abstractMapBasedMultimap);
    }

    @Override // com.google.common.collect.i
    public final Object a(Object obj, Object obj2) {
        return obj2;
    }
}
