/*
 * Keeps a tag-keyed index of the activity stacks reported by the embedding extension and drops
 * per-tag container and rule entries whose tag has gone. Construction checks for extension level
 * 8, installs a stack attributes calculator and registers a stack callback. On each update,
 * onActivityStacksChanged takes the shared lock, rebuilds stacksByTag from the tagged stacks, and
 * then calls removeStaleEntries with the tags seen before, still under that lock.
 */
package unnamed

import android.util.ArrayMap

import androidx.window.extensions.embedding.ActivityEmbeddingComponent
import androidx.window.extensions.embedding.ActivityStack

import java.util.concurrent.locks.ReentrantLock

class ActivityEmbeddingTracker(
    val embeddingExtension: ActivityEmbeddingComponent,
    adapter: SplitCoordinator,
) {
    val lock = ReentrantLock()

    val containersByTag: ArrayMap<String, Any> = ArrayMap()
    val rulesByTag: ArrayMap<String, Any> = ArrayMap()
    val stacksByTag: ArrayMap<String, ActivityStack> = ArrayMap()

    init {
        ArrayMap<String, Any>()
        // The level check runs before the calculator and callback are installed on the extension.
        ExtensionVersionChecker.getInstance().requireLevel(8)
        embeddingExtension.setActivityStackAttributesCalculator(StackAttributesCalculator())
        val consumer = StackCallbackConsumer(StackUpdateHandler(this, 2))
        embeddingExtension.registerActivityStackCallback(CallbackExecutor(1), consumer)
    }

    fun removeStaleEntries(previousTags: Set<String>) {
        // With no earlier tags, nothing can have gone stale.
        if (previousTags.isEmpty()) return

        val tagsToRemove = ArrayList<String>()
        val activeTags = stacksByTag.keys

        for (tag in previousTags) {
            // A tag is stale only if it is missing from the rebuilt stack map and the extension
            // returns no token for it. For example, with previous tags {a, b}, current tags {a}
            // and a null token for b, only b is removed.
            if (tag !in activeTags && embeddingExtension.getActivityStackToken(tag) == null) {
                tagsToRemove.add(tag)
            }
        }

        for (tag in tagsToRemove) {
            containersByTag.remove(tag)
            rulesByTag.remove(tag)
        }
    }

    companion object {
        fun onActivityStacksChanged(
            tracker: ActivityEmbeddingTracker,
            activityStacks: List<ActivityStack>
        ): Unit {
            val lock = tracker.lock
            val stacksByTag = tracker.stacksByTag

            lock.lock()
            try {
                // Copy, since the key set is a live view of the map cleared below
                val previousTags = HashSet(stacksByTag.keys)
                stacksByTag.clear()

                val tagged = filterTaggedStacks(activityStacks)

                // The !! cannot fail because filterTaggedStacks kept only stacks with non-null
                // tags; if two stacks share a tag, the later one stays in the map.
                stacksByTag.putAll(
                    tagged.map { stack ->
                        stack.tag!! to stack
                    }
                )

                // This must run after the rebuild, so that the stale check compares against the
                // new tags.
                tracker.removeStaleEntries(previousTags)
            } finally {
                lock.unlock()
            }
        }

        fun filterTaggedStacks(
            stacks: List<ActivityStack>
        ): List<ActivityStack> {
            return stacks.filter { it.tag != null }.toList()
        }
    }
}
