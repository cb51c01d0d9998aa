package unnamed

/** Hears SpeechToTextManager's results: the newest piece, all the text so far, and whether the piece is final. */
interface VoiceListener {
    fun onVoiceToText(text: String, fullText: String, isFinal: Boolean)
    fun onError(e: Exception)
}
