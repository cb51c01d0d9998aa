/*
 * Guards construction with an extensions level-6 check, then holds a lock and an ArrayMap of split
 * rules. It exposes a consumer built from an EmbeddingCallback bound to this controller.
 */
package unnamed

import android.util.ArrayMap
import androidx.window.extensions.core.util.function.Consumer
import androidx.window.extensions.embedding.ActivityEmbeddingComponent
import java.util.concurrent.locks.ReentrantLock

class EmbeddingSplitController(embeddingExtension: ActivityEmbeddingComponent) {

    val lock = ReentrantLock()
    val splitRules: ArrayMap<Any, Any> = ArrayMap()

    init {
        ExtensionsVersion.getInstance().requireLevel(6)
    }

    /**
     * Initializers run in textual order, so the level check in init has passed before this
     * callback is created.
     */
    val splitInfoConsumer: Consumer<*> = EmbeddingCallback(this) as Consumer<*>
}
