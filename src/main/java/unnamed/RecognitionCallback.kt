package unnamed

/** Receives what TextRecognitionProcessor recognised, or why it failed. */
interface RecognitionCallback {
    fun onResultSuccess(text: RecognizedText)
    fun onFailure(e: Exception)
}
