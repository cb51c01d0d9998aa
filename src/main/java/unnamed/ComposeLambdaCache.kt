/*
 * Keeps one cached content object per key and reuses it, along with the composable lambda built
 * from it, across repeated requests. composableLambda reuses a cached entry only when its index
 * and type both match the request, and otherwise replaces it. lookup answers a key's type from the
 * cache first, then from the provider's key map.
 */
package unnamed

class ComposeLambdaCache(
    val owner: ContentHost,
    val provider: ItemsProvider,
) {
    init {
        // Reads the shared empty table before the cache is created.
        val emptyGroup = ScatterTables.emptyGroup
    }

    val cache = KeyedCache()

    fun composableLambda(
        cKey: Int,
        key: Any?,
        block: Any?
    ): Function2<*, *, *> {
        // Reuse needs both cKey and block to match the stored entry, so a change in either
        // discards the old entry.
        val lambda = cache.get(key) as CachedContent?
        return if (lambda != null &&
            lambda.index == cKey &&
            lambda.type == block
        ) {
            // The lambda is built at most once per entry and stored in content, so later matching
            // calls return the same object.
            lambda.content ?: androidx.compose.runtime.internal.a(
                818252804,
                CaseDispatchLambda(
                    19,
                    lambda.factory,
                    lambda
                ),
                true
            )
                .also {
                    lambda.content = it
                }
        } else {
            val composable = CachedContent(this, cKey, key, block)
            // set replaces any older entry for this key, so a stale lambda is not reused.
            cache.set(key, composable)
            composable.content ?: androidx.compose.runtime.internal.a(
                818252804,
                CaseDispatchLambda(
                    19,
                    this,
                    composable
                ),
                true
            )
                .also {
                    composable.content = it
                }
        }
    }

    fun lookup(key: Any?): Any? {
        if (key != null) {
            val lambda = cache.get(key) as CachedContent?
            if (lambda != null) {
                return lambda.type
            }
            // The provider is invoked on every cache miss, and its result must be a KeyIndexMap.
            val value = provider.invoke() as KeyIndexMap
            val index = value.indexOf(key)
            // An index of -1 means the key is unknown, which returns null, the same result as a
            // null key.
            if (index != -1) {
                return value.typeAt(index)
            }
        }
        return null
    }
}
