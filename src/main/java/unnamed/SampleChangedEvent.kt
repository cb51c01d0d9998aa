/*
 * Voice creation action carrying the new sample text, printed as SampleChanged(text=...).
 */
package unnamed

data class SampleChangedEvent(val text: String) : CreateVoiceAction {
    override fun toString(): String = "SampleChanged(text=$text)"
}
