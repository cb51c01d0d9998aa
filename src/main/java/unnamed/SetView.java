/*
 * Set view built from a multi-value map and an object, whose equality and hash follow the Set
 * contract over its delegate, treating a null delegate as the empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class SetView extends BaseCollectionView implements Set {

    @Override
    public final boolean equals(Object obj) {
        Set set = (Set)delegate();
        if (set == null)
        {
            return Collections.EMPTY_SET.equals(obj);
        }
        if (!(obj instanceof Set))
        {
            return false;
        }
        Set other = (Set)obj;
        int i = ModelUtils.FLAGS;
        if (set == other)
        {
            return true;
        }
        // Equal sizes plus containsAll imply equal sets; {1,2} against {1,3} has equal size but
        // fails containsAll.
        if (other != null && set.size() == other.size())
        {
            return set.containsAll(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Set set = (Set)delegate();
        int i = ModelUtils.FLAGS;
        int j = 0;
        if (set == null)
        {
            return 0;
        }
        for (Object obj : set)
        {
            if (obj != null)
            {
                // Null elements add nothing; hashes of 3 and 5 sum to 8, with int overflow
                // wrapping around.
                j = obj.hashCode() + j;
            }
        }

        return j;
    }

    public SetView(MultiValueMap multivaluemap, Object obj) {
        super(multivaluemap, obj);
    }
}
