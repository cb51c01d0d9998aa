/*
 * Draws black text on a white bitmap and passes it through TextRecognitionProcessor with the
 * default Latin options. What comes back is collected in an Outcome callback. Native graphics mode
 * makes drawText really render pixels for recognition to read. recognise keeps idling the main
 * looper, where posted callbacks run, until a result or an error arrives or a minute passes. It
 * always stops the processor afterwards.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Text from a picture: TextRecognitionProcessor → recognizer stand-in → tesseract-ocr. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextRecognitionProcessorTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startMlKit() {
        // What the manifest's MlKitInitProvider does when Android starts the app (Robolectric starts
        // no providers; the context outlives one test, so only the first one sets it up).
        MlKitContext.initializeIfNeeded(context)
    }

    /**
     * Records whichever callback fires. Both fields stay null if neither fires before the
     * deadline, and the tests then fail on text!!.
     */
    private class Outcome : RecognitionCallback {
        var text: RecognizedText? = null
        var error: Exception? = null
        override fun onResultSuccess(text: RecognizedText) { this.text = text }
        override fun onFailure(e: Exception) { error = e }
    }

    private fun recognise(bitmap: Bitmap): Outcome {
        val outcome = Outcome()
        val processor = TextRecognitionProcessor(context, TextRecognizerOptions.DEFAULT_OPTIONS, outcome)
        val overlay = GraphicOverlay(context, null)
        try {
            processor.processBitmap(overlay, bitmap)
            val deadline = System.currentTimeMillis() + 60_000
            while (outcome.text == null && outcome.error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        } finally {
            // Stopping in finally means a timeout or an exception still stops the processor.
            processor.stop()
        }
        return outcome
    }

    private fun page(vararg lines: String): Bitmap {
        // Height is 120 px plus 90 px per line, so two lines give a 1000x300 bitmap and no lines
        // give a blank 1000x120 one.
        val bitmap = Bitmap.createBitmap(1000, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 56f
            isAntiAlias = true
            typeface = Typeface.SANS_SERIF
        }
        // Baselines start at y=110 and step by 90 px with 56 px text, so two lines sit at 110 and
        // 200 and never overlap.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 110f + 90f * i, paint) }
        return bitmap
    }

    @Test
    fun recognisesTwoLinesDrawnOnABitmap() {
        val outcome = recognise(page("The quick brown fox", "jumps over the lazy dog"))
        assertNull(outcome.error)
        val text = outcome.text!!
        // The lines come back joined by a newline, in drawing order.
        assertEquals("The quick brown fox\njumps over the lazy dog", text.text)
        val lines = text.textBlocks.flatMap { it.lines }
        assertEquals(listOf("The quick brown fox", "jumps over the lazy dog"), lines.map { it.text })
        // The second line lies below the first, as drawn.
        assertTrue(lines[1].boundingBox!!.top > lines[0].boundingBox!!.bottom)
    }

    @Test
    fun blankPictureGivesNoText() {
        // With no lines drawn, the page is all white.
        val outcome = recognise(page())
        assertNull(outcome.error)
        assertEquals("", outcome.text!!.text)
        assertTrue(outcome.text!!.textBlocks.isEmpty())
    }
}
