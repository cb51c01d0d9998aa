/*
 * Wraps a numeric font weight that is ordered, compared and hashed by that number alone, and
 * offers named presets for 100 through 900 plus a list of all of them.
 */
package unnamed

public class FontWeight(public val weight: Int) : Comparable<FontWeight> {

    init {
        // Weights outside 1..1000 are passed to FontWeightValidator.reportInvalid, and the object
        // is still built if that call returns.
        if (weight !in 1..1000) {
            FontWeightValidator.reportInvalid("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }

    /**
     * Ordering uses only weight, the same field as equals, so compareTo returns 0 exactly when two
     * instances are equal.
     */
    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        if (weight != other.weight) return false

        return true
    }

    override fun hashCode(): Int {
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    public companion object {
        public val THIN: FontWeight = FontWeight(100)
        public val LIGHT: FontWeight = FontWeight(300)
        public val NORMAL: FontWeight = FontWeight(400)
        public val MEDIUM: FontWeight = FontWeight(500)
        public val SEMI_BOLD: FontWeight = FontWeight(600)
        public val BOLD: FontWeight = FontWeight(700)
        public val EXTRA_BOLD: FontWeight = FontWeight(800)
        public val BLACK: FontWeight = FontWeight(900)
        public val REGULAR: FontWeight = NORMAL
        public val MEDIUM_ALIAS: FontWeight = MEDIUM
        public val SEMI_BOLD_ALIAS: FontWeight = SEMI_BOLD
        /**
         * Nine weights ascend from 100 to 900 in steps of 100. The alias entries are the same
         * instances as NORMAL, MEDIUM and SEMI_BOLD, and the new 200 instance still equals any
         * other FontWeight(200).
         */
        public val VALUES: List<FontWeight> = listOf(
            THIN,
            FontWeight(200),
            LIGHT,
            REGULAR,
            MEDIUM_ALIAS,
            SEMI_BOLD_ALIAS,
            BOLD,
            EXTRA_BOLD,
            BLACK,
        )
    }
}
