/*
 * A BaseCheckItem carrying the text to speak; equality compares only the text.
 */
package unnamed

data class TextToSpeech(val text: String) : BaseCheckItem()
