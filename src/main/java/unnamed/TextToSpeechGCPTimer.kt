package unnamed

import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import android.os.CountDownTimer

/** Ends a listening session after a minute, as Cloud Speech ends a stream. */
class TextToSpeechGCPTimer(private val manager: SpeechToTextManager) : CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        manager.stopListening()
    }
}
