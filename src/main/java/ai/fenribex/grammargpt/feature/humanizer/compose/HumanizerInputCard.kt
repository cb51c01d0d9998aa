package ai.fenribex.grammargpt.feature.humanizer.compose

/** The number of words in [text]: runs of non-whitespace; blank text has none. */
fun countWords(text: String): Int = text.split(Regex("\\s+")).count { it.isNotEmpty() }
