package unnamed

/** The steps of a data class's generated hashCode and toString. */
object HashUtils {
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * factor

    @JvmStatic
    fun combineLong(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun appendLong(builder: StringBuilder, value: Long, end: Char): String = builder.append(value).append(end).toString()
}
