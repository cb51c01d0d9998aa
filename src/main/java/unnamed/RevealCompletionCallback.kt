package unnamed

/** Told by GrammarRevealView when the sweep has been drawn and when the whole reveal has ended. */
fun interface RevealCompletionCallback {
    fun onDrawingComplete() {}

    fun onAnimationFinished()
}

typealias RevealCallbackHandler = RevealCompletionCallback
