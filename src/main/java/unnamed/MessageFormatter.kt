package unnamed

/** String.format. */
object MessageFormatter {
    fun format(format: String, args: Array<Any?>): String = String.format(format, *args)
}
