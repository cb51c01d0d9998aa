package unnamed

abstract class CloseableHolder {
    @JvmField
    val closeables: ResourceCache? = ResourceCache()

    /**
     * Stores an object that should be closed when this holder is cleared.
     *
     * If the holder was already cleared, [closeable] is closed right away.
     *
     * @param key key for the closeable.
     * If there is an [AutoCloseable] already associated with this key,
     * it is replaced and closed.
     * @param closeable object to close.
     */
    fun putCloseable(key: String, closeable: AutoCloseable) {
        val impl = closeables
        if (impl != null) {
            if (impl.closed) {
                ResourceCache.closeQuietly(closeable)
                return
            }
            // The old value is swapped under the lock but closed after the lock is released, so a
            // slow close does not block other callers.
            val oldCloseable = synchronized(impl.cache) {
                impl.map.put(key, closeable) as AutoCloseable?
            }
            ResourceCache.closeQuietly(oldCloseable)
        }
    }

    /**
     * Closes all stored closeables once and then calls [clearCloseables].
     */
    fun clear() {
        val impl = closeables
        if (impl != null && !impl.closed) {
            // Closed is set first, so later putCloseable calls close their argument at once. A
            // second clear closes nothing but still calls clearCloseables.
            impl.closed = true
            synchronized(impl.cache) {
                for (closeable in impl.map.values) {
                    ResourceCache.closeQuietly(closeable as AutoCloseable?)
                }
                for (closeable in impl.extraCloseables) {
                    ResourceCache.closeQuietly(closeable as AutoCloseable?)
                }
                // Only extra closeables are removed. Map entries stay, so getCloseable can still
                // return objects that are already closed.
                impl.extraCloseables.clear()
            }
        }
        clearCloseables()
    }

    /**
     * Called at the end of [clear], after the stored closeables were closed.
     */
    open fun clearCloseables() {}

    /**
     * Get a closeable that was previously added via [putCloseable].
     *
     * @param key the key used when the [AutoCloseable] is set
     * @return The [AutoCloseable] if there is one or null
     */
    fun getCloseable(key: String): AutoCloseable? {
        val impl = closeables ?: return null
        return synchronized(impl.cache) {
            impl.map.get(key) as AutoCloseable?
        }
    }
}
