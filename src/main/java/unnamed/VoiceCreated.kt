/*
 * An event that carries a newly created voice.
 */
package unnamed

data class VoiceCreated(val voice: Voice) : VoiceEvent(), CreateVoiceEffect
