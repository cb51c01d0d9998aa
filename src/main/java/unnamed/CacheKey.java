/*
 * Holds a byte token, a boolean and three SortedKeySet values in final fields, and defines
 * equality and hashing over all five of them so instances can be compared and used as hash keys.
 */
package unnamed;

import com.google.protobuf.ByteString;

public final class CacheKey {
    public final ByteString token;
    public final boolean flag;
    public final SortedKeySet first;
    public final SortedKeySet second;
    public final SortedKeySet third;

    public CacheKey(ByteString token, boolean flag, SortedKeySet first, SortedKeySet second, SortedKeySet third) {
        this.token = token;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || object.getClass() != CacheKey.class) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) object;
        // The boolean is compared before the token and the three sets.
        if (this.flag != cacheKey.flag) {
            return false;
        }
        return this.token.equals(cacheKey.token) && this.first.equals(cacheKey.first) && this.second.equals(cacheKey.second) && this.third.equals(cacheKey.third);
    }

    @Override
    public final int hashCode() {
        // The hash folds each field into the one before with the usual 31 multiplier, starting
        // from the token and then the flag as 1 or 0.
        int i = ((this.token.hashCode() * 31) + (this.flag ? 1 : 0)) * 31;
        // This expands to (((token*31 + flag)*31 + first)*31 + second)*31 + third, where each
        // set's term is the hash of its elements field.
        return this.third.elements.hashCode() + ((this.second.elements.hashCode() + ((this.first.elements.hashCode() + i) * 31)) * 31);
    }
}
