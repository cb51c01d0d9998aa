package unnamed

class FloatAndObjectPair(val floatValue: Float?, var objectValue: PairedValue) {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is FloatAndObjectPair) {
            // Boxed comparison, so NaN equals NaN and 0.0 differs from -0.0
            return ((other.floatValue as Any?) == floatValue && other.objectValue == objectValue)
        }
        return false
    }

    override fun hashCode(): Int {
        // floatValue must be non-null here, or hashing throws NullPointerException.
        return objectValue.hashCode() + HashMix.addInt(0, floatValue!!.hashCode() * 31, 31)
    }
}
