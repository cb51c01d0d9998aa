/*
 * Key of four ints. Its equals compares all four fields and accepts any IntQuadKey subclass, so
 * two instances of different subclasses with the same ints are equal.
 */
package unnamed;

public abstract class IntQuadKey {
    public final int first, second, third, fourth;

    public IntQuadKey(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IntQuadKey)) return false;

        IntQuadKey other = (IntQuadKey) obj;
        return this.first == other.first &&
                this.second == other.second &&
                this.third == other.third &&
                this.fourth == other.fourth;
    }

    @Override
    public int hashCode() {
        // Sums the four hashes, each of which is the int itself, so field order is lost: (1,2,3,4)
        // and (4,3,2,1) both hash to 10.
        int result = Integer.hashCode(first);
        result = Integer.hashCode(second) + result;
        result = Integer.hashCode(third) + result;
        result = Integer.hashCode(fourth) + result;
        return result;
    }
}
