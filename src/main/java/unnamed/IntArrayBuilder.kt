/*
 * Collects unsigned ints in a growable UIntArray, where size counts the used slots while storage
 * may be larger.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
public class IntArrayBuilder() : ByteBuilderBase<UIntArray>() {

    public var storage: UIntArray = UIntArray(0)
    public var size: Int = 0

    public override fun ensureCapacity(capacity: Int) {
        val currentStorage = storage

        if (currentStorage.size < capacity) {
            // Growth at least doubles: 4 slots asked for 5 become 8, while 4 slots asked for 20
            // become 20, and new slots are zero.
            val resultStorage = currentStorage.copyOf(maxOf(capacity, currentStorage.size * 2))
            storage = resultStorage
        }
    }

    override fun count(): Int = size

    override fun build(): UIntArray {
        val resultStorage = storage.copyOf(size)
        return resultStorage
    }
}
