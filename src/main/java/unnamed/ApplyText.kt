/*
 * Event carrying the text, an optional voice and the item number to apply.
 */
package unnamed

data class ApplyText(val text: String, val voice: HumanizerVoice?, val itemNumber: Int) : HumanizerResultEvent
