package unnamed

/** What the expand/shorten screen sends: the text with the chosen tone and word-count level. */
data class ExpandShortenInput(val text: String, val tone: String?, val level: String?)
