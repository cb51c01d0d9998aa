/*
 * Supplies a lazy layout with its items. The count and the fallback keys come from itemsSource,
 * and index lookup and cached keys come from intervalList. Each item's content is emitted inside
 * ColorResources.PinnableItem with contentOwner's saveableStateHolder.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.g

class LazyItemProvider(
    val contentOwner: PagerState,
    val itemsSource: ItemsSource,
    val intervalList: g,
) : LazyLayoutItemProvider {
    override fun Content(
        index: Int,
        key: Any,
        composer: Composer?,
        changed: Int,
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1201380429)
        // dirty merges the caller's flags with whether index, key and this changed, and when
        // shouldExecute reports nothing to redo, skipToGroupEnd keeps the previous output.
        val dirty =
            changed or
                (if (composerImpl.changed(index)) 4 else 2) or
                (if (composerImpl.changed(key)) 32 else 16) or
                (if (composerImpl.changedInstance(this)) 256 else 128)
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            ColorResources.PinnableItem(
                key,
                index,
                contentOwner.saveableStateHolder,
                ComposableLambdas.composableLambda(1142237095, composerImpl, SpacingProvider(this, index, 3)),
                composerImpl,
                dirty shr 3 and 0xe or 0xc00 or (dirty shl 3 and 0x70),
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The recompose block reruns Content with the same index, key and changed flags.
            scope.recomputeBlock = ScreenCallback(index, changed, 17, this, key)
        }
    }

    override fun getIndexOfKey(key: Any): Int = intervalList.a(key)

    override fun getItemCount(): Int = itemsSource.getScope().itemCount

    override fun getKey(index: Int): Any {
        val interval = intervalList
        // The index is shifted by c, and an offset below zero or past b's size, or a null entry,
        // falls back to itemsSource.getKeyFor; for example, c = 10 and index 3 give offset -7 and
        // use the fallback.
        val offset = index - interval.c
        val cached = if (offset >= 0) {
            val keys = interval.b
            if (offset < keys.size) keys[offset] else null
        } else {
            null
        }
        if (cached == null) {
            return itemsSource.getKeyFor(index)
        }
        return cached
    }

    /**
     * Two providers with the same itemsSource are equal even if contentOwner or intervalList
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false

        val otherSource = other.itemsSource
        return itemsSource == otherSource
    }

    override fun hashCode(): Int = itemsSource.hashCode()
}
