/*
 * Handles a nullable Uri result by launching an import coroutine tied to the fragment's view
 * lifecycle. The coroutine's Job is stored under a fresh random id in the controller's fallback
 * map.
 */
package ai.fenribex.grammargpt.core.ui.fileimport

import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.FileImportController

/**
 * Starts an import job for each picked [Uri] and registers it with the controller.
 */
class UriImportCallback(
    private val host: FileImportController,
) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        // A null result means nothing was returned, so nothing is imported.
        uri ?: return
        // The cast throws if entries is not that fragment; a detached fragment has no context and
        // is skipped.
        val fragment = host.entries as AiDetectorInputFragment
        val context: Context = fragment.context ?: return
        val id = java.util.UUID.randomUUID().toString()
        // The same id goes to the job and to the map key.
        host.fallback[id] = fragment.viewLifecycleOwner.lifecycleScope.launch(
            block = FileImportJob(host, id, context, uri),
        )
    }
}
