/*
 * Pairs an original string with a mutable replacement, display flag and layout cache.
 */
package unnamed

data class TextSubstitution(
    val original: String,
    var replacement: String,
    var isShowingSubstitution: Boolean = false,
    var layoutCache: TextLayoutCache? = null,
) {
    /**
     * Omits both strings from the output.
     */
    override fun toString(): String =
        "TextSubstitution(layoutCache=$layoutCache, isShowingSubstitution=$isShowingSubstitution)"
}
