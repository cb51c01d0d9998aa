/*
 * Defines the abstract base for a color space identified by a non-empty name, a packed Long model
 * and an id from -1 to 63. Subclasses supply component ranges, conversion, RGB packing and
 * luminance, while the base fixes equality, hashing and the text form.
 */
package unnamed

abstract class ColorSpace2(name: String, model: Long, id: Int) {
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(id >= -1 && id <= 63) { "The id must be between -1 and 63" }
    }

    @JvmField
    val name: String = name

    @JvmField
    val model: Long = model

    @JvmField
    val id: Int = id

    open val isHdr: Boolean
        get() = false

    abstract fun getMinComponent(component: Int): Float

    abstract fun getMaxComponent(component: Int): Float

    abstract fun convertToColorSpace(
        r: Float,
        g: Float,
        b: Float,
        alpha: Float,
        destColorSpace: ColorSpace2
    ): Long

    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so two subclasses with equal name, model and id
        // are still unequal. Models are compared through ColorModel2.isSame rather than with ==.
        if (other == null || this::class.java != other::class.java) return false
        other as ColorSpace2

        return id == other.id && name == other.name && ColorModel2.isSame(model, other.model)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return name + " (id=" + id + ", model=" + ColorModel2.describe(model) + ")"
    }
}
