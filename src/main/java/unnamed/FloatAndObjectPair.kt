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
        // A missing floatValue hashes as zero.
        return objectValue.hashCode() + HashMix.addInt(0, (floatValue?.hashCode() ?: 0) * 31, 31)
    }
}
