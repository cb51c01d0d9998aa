package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay

/** Kind 14: on the main thread, outlines the recognised text on the overlay and hands it to the processor's listener. */
class IndexedRunnable(
    private val target: Any?,
    private val argument: Any?,
    private val extra: Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                val processor = target as TextRecognitionProcessor
                val text = argument as RecognizedText
                val overlay = extra as GraphicOverlay
                overlay.addGraphic(TextGraphic(overlay, text, false))
                processor.listener.onResultSuccess(text)
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
