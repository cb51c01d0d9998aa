/*
 * Carries the text to apply, an optional voice and an item number as one HumanizerAction.
 */
package unnamed

data class ApplyResult(val text: String, val voice: HumanizerVoice?, val itemNumber: Int) : HumanizerAction
