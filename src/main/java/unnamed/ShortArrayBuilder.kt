/*
 * Collects shorts in a growable buffer; build copies the first position entries into a
 * ShortArrayStorage. storage must be set before ensureCapacity or build.
 */
package unnamed

class ShortArrayBuilder : ByteBuilderBase() {

    var storage: ShortArray? = null
    var position: Int = 0

    override fun build(): Any {
        return ShortArrayStorage(this.storage!!.copyOf(position))
    }

    override fun ensureCapacity(i: Int) {
        val current = this.storage!!
        if (current.size < i) {
            val doubled = current.size * 2
            // Doubles when that is enough: a size of 10 asked for 12 becomes 20, and asked for 25
            // becomes 25.
            this.storage = current.copyOf(if (i < doubled) doubled else i)
        }
    }

    override fun getSize(): Int {
        return position
    }
}
