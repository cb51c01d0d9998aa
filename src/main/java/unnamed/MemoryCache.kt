package unnamed

object MemoryCache {
    val cache: android.util.LruCache<String, Any>

    private const val CACHE_DIVIDER: Int = 1 * 8

    init {
        // maxMemory is converted to KiB. A 256 MiB heap gives 262144, so cacheSize is 32768.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // Use 1/8th of the available memory for this memory cache.
        val cacheSize = maxMemory / CACHE_DIVIDER
        cache = android.util.LruCache(cacheSize)
    }

    fun lookup(key: String): Any? {
        return cache.get(key)
    }

    fun evict(key: String) {
        cache.remove(key)
    }
}
