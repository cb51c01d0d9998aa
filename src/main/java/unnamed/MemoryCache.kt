package unnamed

object MemoryCache {
    val cache: android.util.LruCache<String, Any>

    private const val CACHE_DIVIDER: Int = 1 * 8

    init {
        // maxMemory is converted to KiB. A 256 MiB heap gives 262144, so cacheSize is 32768.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // Use 1/8th of the available memory for this memory cache.
        val cacheSize = maxMemory / CACHE_DIVIDER
        cache = object : android.util.LruCache<String, Any>(cacheSize) {
            // Entry size in KiB, matching the unit of cacheSize.
            override fun sizeOf(key: String, value: Any): Int = when (value) {
                is android.graphics.Bitmap -> value.byteCount / 1024
                is ByteArray -> value.size / 1024
                else -> 1
            }.coerceAtLeast(1)
        }
    }

    fun lookup(key: String): Any? {
        return cache.get(key)
    }

    fun evict(key: String) {
        cache.remove(key)
    }
}
