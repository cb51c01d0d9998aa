/*
 * Holds eight corner shapes for a theme, each defaulting to the matching ShapeDefaults value, and
 * gives them value semantics by hand. equals and hashCode both use all eight fields. Two instances
 * built with equal shapes therefore compare equal and hash the same.
 */
package unnamed

import androidx.compose.foundation.shape.CornerBasedShape

class Shapes(
    val extraSmall: CornerBasedShape = ShapeDefaults.extraSmall,
    val small: CornerBasedShape = ShapeDefaults.small,
    val medium: CornerBasedShape = ShapeDefaults.medium,
    val large: CornerBasedShape = ShapeDefaults.large,
    val extraLarge: CornerBasedShape = ShapeDefaults.extraLarge,
    val largeIncreased: CornerBasedShape = ShapeDefaults.largeIncreased,
    val extralargeIncreased: CornerBasedShape = ShapeDefaults.extralargeIncreased,
    val extraExtraLarge: CornerBasedShape = ShapeDefaults.extraExtraLarge
) {
    override fun equals(other: Any?): Boolean {
        // Identity is checked first, so comparing an instance with itself skips all eight field
        // comparisons.
        if (this === other) return true
        if (other !is Shapes) return false
        return extraSmall == other.extraSmall && small == other.small && medium == other.medium &&
            large == other.large && extraLarge == other.extraLarge && largeIncreased == other.largeIncreased &&
            extralargeIncreased == other.extralargeIncreased && extraExtraLarge == other.extraExtraLarge
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash, in constructor
     * order. Int overflow simply wraps. With two fields hashing to 1 and 2, the result would be 31
     * * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = extraSmall.hashCode()
        result = 31 * result + small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        result = 31 * result + extraLarge.hashCode()
        result = 31 * result + largeIncreased.hashCode()
        result = 31 * result + extralargeIncreased.hashCode()
        result = 31 * result + extraExtraLarge.hashCode()
        return result
    }

    /**
     * Every field is printed, but extraLarge is listed after largeIncreased rather than in
     * constructor order.
     */
    override fun toString(): String =
        "Shapes(extraSmall=$extraSmall, small=$small, medium=$medium, large=$large, largeIncreased=$largeIncreased" +
            ", extraLarge=$extraLarge, extralargeIncreased=$extralargeIncreased, extraExtraLarge=$extraExtraLarge)"
}
