/*
 * Forwards recognizer results and stop events to the fragment's current voiceListener, dropping
 * them when none is set.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import unnamed.SpeechListener

class SpeechListenerAdapter(private val fragment: DailyFreeUsageFragment<*>) : SpeechListener {

    override fun onSpeechResult(text: String, isFinal: Boolean) {
        fragment.voiceListener?.onResult(text, isFinal)
    }

    override fun onSpeechStopped() {
        fragment.voiceListener?.onStopped()
    }
}
