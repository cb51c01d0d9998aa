/*
 * Event carrying a newly created Voice. Its hash comes from the voice id alone.
 */
package unnamed

data class VoiceCreatedEvent(
    val voice: Voice
) : VoiceEvent() {

    override fun hashCode(): Int = voice.id.hashCode()

    override fun toString(): String = "VoiceCreated(voice=" + voice + ")"
}
