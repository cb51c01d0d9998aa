/*
 * Growable char storage: chars holds the data and length counts the used slots, while
 * ensureCapacity grows the array to the larger of double its size and the requested minimum.
 */
package unnamed

class CharBuffer2 : ByteBuilderBase() {
    public var chars: CharArray = CharArray(0)
    public var length: Int = 0

    override fun toCharArray(): Any = chars.copyOf(length)

    override fun ensureCapacity(minCapacity: Int) {
        var new = chars
        if (new.size < minCapacity) {
            val newSize = new.size * 2
            if (minCapacity < newSize) new = new.copyOf(newSize)
            else new = new.copyOf(minCapacity)
        }
        this.chars = (new)
    }

    public override fun size(): Int {
        return length
    }

}
