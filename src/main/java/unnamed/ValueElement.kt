package unnamed

/**
 * Data class that contains the name and value of the element.
 */
data class ValueElement(@JvmField val name: String, @JvmField val value: Any?)
