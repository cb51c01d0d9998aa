/*
 * Holds prompt, completion and total token counts, any of which may be null.
 */
package unnamed

data class Usage(
    val promptTokens: Int?,
    val completionTokens: Int?,
    val totalTokens: Int?,
)
