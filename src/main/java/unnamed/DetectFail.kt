/*
 * A text event holding one string, compared by value as a data class.
 */
package unnamed

data class DetectFail(val value: String) : TextEvent
