/*
 * Carries text with optional source and target values; toString labels them Params.
 */
package unnamed

data class TextParams(
    val text: String,
    val source: String?,
    val target: String?
) {
    override fun toString(): String = "Params(text=$text, source=$source, target=$target)"
}
