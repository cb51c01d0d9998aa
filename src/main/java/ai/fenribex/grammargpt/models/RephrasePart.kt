/*
 * Holds a paragraph and a tone as two plain, unchecked strings.
 */
package ai.fenribex.grammargpt.models

data class RephrasePart(
    val paragraphInput: String,
    val toneInput: String,
)
