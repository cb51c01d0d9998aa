/*
 * Data class pairing an input string with a HumanizerVoice as a BaseCheckItem.
 */
package unnamed

data class HumanizeCrossWithVoice(
    val input: String,
    val voice: HumanizerVoice
) : BaseCheckItem()
