/*
 * BaseCheckItem carrying a logSource string, which defaults to the user stop-voice tag.
 */
package unnamed

data class StopVoice(val logSource: String = "ON_STOP_VOICE_BY_USER") : BaseCheckItem()
