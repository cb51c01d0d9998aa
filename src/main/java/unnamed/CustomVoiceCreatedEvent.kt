/*
 * An event that carries a created voice. Its hash code uses only the voice id, while data-class
 * equality still compares the whole voice.
 */
package unnamed

data class CustomVoiceCreatedEvent(val voice: Voice) : VoiceEvent2() {
    override fun hashCode(): Int {
        return voice.id.hashCode()
    }

    override fun toString(): String {
        return "CustomVoiceCreated(voice=$voice)"
    }
}
