package unnamed

/** ML Kit's text recognizer options. */
typealias RecognizerOptions = com.google.mlkit.vision.text.TextRecognizerOptionsInterface
