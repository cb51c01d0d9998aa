package unnamed

import com.google.mlkit.vision.text.TesseractTextRecognizer

/**
 * TextRecognition.getClient. ML Kit's on-device recognizer cannot run on this JVM, so the client
 * is the tesseract-ocr stand-in (stubs/java).
 */
object TextRecognizerFactory {
    fun getClient(options: RecognizerOptions): TextRecognizerClient = TesseractTextRecognizer(options)
}
