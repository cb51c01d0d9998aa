/*
 * Keeps what media uploads need: the use case, a task scope, an application-level ContentResolver
 * and a thread-safe set of pending upload keys.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class UserMediaUploader(
    context: Context,
    val uploadUserMedia: RepositoryBackedUseCase,
    val scope: TaskScope
) {
    val contentResolver: ContentResolver = context.applicationContext.contentResolver
    val pendingUploads: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()
}
