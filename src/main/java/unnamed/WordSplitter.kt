package unnamed

/** Splits text into its words at whitespace. */
object WordSplitter {
    fun splitWords(text: String): List<String> = text.split(Regex("\\s+")).filter { it.isNotEmpty() }
}
