/*
 * Event carrying the chosen voice, typed as both VoiceEvent and HumanizerAction.
 */
package unnamed

data class VoiceSelected(val voice: VoiceItem) : VoiceEvent(), HumanizerAction
