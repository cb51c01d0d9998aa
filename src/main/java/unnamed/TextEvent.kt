package unnamed

/** An event about the text a tool was given (e.g. its language could not be detected). */
sealed interface TextEvent
