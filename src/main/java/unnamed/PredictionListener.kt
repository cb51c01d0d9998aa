package unnamed

/** Receives the words predicted for the text before the cursor. */
interface PredictionListener {
    fun onPredictResult(list: List<String>)
}
