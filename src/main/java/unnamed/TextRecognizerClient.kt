package unnamed

/** ML Kit's text recognizer client. */
typealias TextRecognizerClient = com.google.mlkit.vision.text.TextRecognizer
