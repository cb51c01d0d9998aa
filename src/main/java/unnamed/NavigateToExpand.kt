/*
 * Holds one check entry: its input, result and optional explanation text.
 */
package unnamed

data class NavigateToExpand(
    val input: String,
    val result: String,
    val explanation: String?,
) : BaseCheckItem()
