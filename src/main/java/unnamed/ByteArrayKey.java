/*
 * Wraps a byte array and a count as a key that is equal to another only when both the count and
 * the array contents match.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {
    public byte[] bytes;
    public int count;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ByteArrayKey) {
            ByteArrayKey other = (ByteArrayKey) obj;
            return other.count == this.count && Arrays.equals(this.bytes, other.bytes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the array's content hash with the count, so keys that are equal under equals
        // always hash alike.
        return org.bouncycastle.util.Arrays.hashCode(this.bytes) ^ this.count;
    }
}
