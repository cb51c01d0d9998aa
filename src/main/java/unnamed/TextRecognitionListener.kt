package unnamed

/** Gets the text a scan or photo recognized for a tool screen (FreeUsageFragment.requestTextRecognition). */
interface TextRecognitionListener {
    fun onTextRecognized(text: String?)
}
