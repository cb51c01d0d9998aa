package unnamed

/** The first [maxLength] characters of a text (the whole text when it is shorter). */
object StringUtils2 {
    @JvmStatic
    fun truncate(maxLength: Int, text: String): String = text.take(maxLength)

    @JvmStatic
    fun safePrefix(maxLength: Int, text: String): String = text.take(maxLength)

    @JvmStatic
    fun shorten(maxLength: Int, text: String): String = text.take(maxLength)

    @JvmStatic
    fun take(maxLength: Int, text: String): String = text.take(maxLength)
}
