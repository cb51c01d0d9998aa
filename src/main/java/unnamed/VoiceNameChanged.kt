/*
 * Carries the new voice name as a voice-creation action.
 */
package unnamed

data class VoiceNameChanged(val text: String) : CreateVoiceAction
