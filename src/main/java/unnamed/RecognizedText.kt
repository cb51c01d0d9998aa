package unnamed

/** ML Kit's recognised text (blocks, lines, elements). */
typealias RecognizedText = com.google.mlkit.vision.text.Text
