/*
 * Imports a document picked in the system open-document picker, checks it against the configured
 * kinds and size limit, and parses it off the main thread, reporting each stage to the listener. A
 * picked URI goes from the result launcher into process, which starts a coroutine in the
 * fragment's view lifecycle scope. That coroutine reads metadata on IO, matches a file kind,
 * checks the size, renders a PDF thumbnail when needed, reports validation, then opens a stream
 * and runs the parse use case. Each coroutine is kept in a map under a random ID, so cancel and
 * cancelAll can reach it, and it removes its own entry when it ends.
 */
package ai.fenribex.grammargpt.core.ui.fileimport

import ai.fenribex.grammargpt.core.common.util.UriPathResolver
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase

import android.graphics.Bitmap
import android.net.Uri
import android.util.TypedValue

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FileImportConfig
import unnamed.FileImportListener
import unnamed.FilePayload
import ai.fenribex.grammargpt.domain.model.Result as ParseResult
import unnamed.ThumbnailExtractor

/**
 * Controller for handling file import from ACTION_OPEN_DOCUMENT system picker.
 * Handles picker launch, URI processing, validation, and state management via listener callbacks.
 */
class FileImportController(
    private val fragment: Fragment,
    private val config: FileImportConfig,
    private val listener: FileImportListener,
    private val parseFileUseCase: ParseFileUseCase
) {
    /**
     * Keys are the random IDs made in process; an entry is removed by cancel or by its coroutine's
     * finally block, so only unfinished imports remain.
     */
    private val jobs = mutableMapOf<String, Job>()

    /**
     * Registered while the controller is built, so it has to be constructed during fragment
     * initialization; a dismissed picker delivers a null URI.
     */
    private val launcher = fragment.registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        onUriPicked(uri)
    }

    /**
     * Launch the system document picker with MIME types built from configured file kinds.
     */
    fun launchPicker() {
        // Takes the union of every allowed kind's MIME types; a type shared by two kinds appears
        // twice in the array.
        val mimeTypes = config.allowedKinds.flatMap { it.mimeTypes }.toTypedArray()
        launcher.launch(mimeTypes)
    }

    /**
     * Cancel processing job with the given ID.
     */
    fun cancel(id: String) {
        // An unknown or already finished ID does nothing.
        jobs.remove(id)?.cancel()
    }

    /**
     * Cancel all active processing jobs.
     */
    fun cancelAll() {
        // Entries stay in the map here; each cancelled coroutine removes its own in its finally
        // block.
        jobs.values.forEach { if (it.isActive) it.cancel() }
    }

    private fun onUriPicked(uri: Uri?) {
        uri ?: return
        process(uri)
    }

    private fun process(uri: Uri) {
        // A fragment with no context drops the pick without any listener call.
        val context = fragment.context ?: return
        val id = UUID.randomUUID().toString()

        // The job is tied to the view lifecycle, so destroying the view cancels it; this read
        // needs the view to exist when the pick arrives.
        val job = fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Query metadata
                val metadata = withContext(Dispatchers.IO) { queryMetadata(context, uri) }

                // Validate file type
                val detected = findFileKind(metadata.mimeType, metadata.filename)
                if (detected == null || detected !in config.allowedKinds) {
                    listener.onImportFailed(id)
                    return@launch
                }

                // Resolve file path
                val resolvedPath = with(UriPathResolver) { context.resolve(uri) } ?: uri.toString()

                // Validate file size
                if (metadata.size > config.maxFileSizeBytes) {
                    // A size of -1 means unknown and never exceeds a non-negative limit, so files
                    // of unknown size pass this check.
                    listener.onFileTooLarge(
                        config.maxFileSizeBytes,
                        metadata.size.coerceAtLeast(0L),
                         resolvedPath,
                         metadata.filename,
                         detected
                     )
                    return@launch
                }

                // Generate thumbnail for PDFs
                val thumbnail: Bitmap? = if (detected == FileKind.Pdf) {
                    withContext(Dispatchers.IO) {
                        // Any thumbnail error yields null, and the import still goes on.
                        runCatching {
                            ThumbnailExtractor.extract(context, uri, thumbnailSizePx())
                        }.getOrNull()
                    }
                } else null

                // Emit validated state with thumbnail
                ensureActive()
                // Sent before the stream is opened, so the same ID can still get onImportFailed
                // afterwards.
                listener.onFileValidated(
                    id,
                    metadata.filename,
                    detected,
                    thumbnail,
                    metadata.size,
                    resolvedPath
                )

                // Open input stream
                val inputStream = withContext(Dispatchers.IO) {
                    runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()
                } ?: run {
                    listener.onImportFailed(id)
                    return@launch
                }

                // Parse file content
                val parseResult = withContext(Dispatchers.IO) {
                    parseFileUseCase.execute(ParseFileUseCase.Params(inputStream, metadata.filename, detected))
                }

                ensureActive()
                when (parseResult) {
                    is ParseResult.Success -> {
                        // ParseResult is the domain Result type; a success value is handed on as a
                        // FilePayload.
                        listener.onFileParsed(id, parseResult.value as FilePayload)
                    }

                    is ParseResult.Failure -> {
                        listener.onImportFailed(id)
                    }
                }
            } catch (e: CancellationException) {
                // Cancelled jobs end quietly without notifying the listener
            } finally {
                // Runs on success, failure and cancellation alike, so finished jobs never linger
                // in the map.
                jobs.remove(id)
            }
        }
        jobs[id] = job
    }

    private fun queryMetadata(
        context: android.content.Context,
        uri: Uri
    ): FileMetadata {
        val cr = context.contentResolver
        // May be null; the file extension then decides the kind.
        val mimeType: String? = cr.getType(uri)

        var displayName = ""
        var cursorSize = -1L
        cr.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameCol = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                val sizeCol = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                displayName = if (nameCol >= 0 && !cursor.isNull(nameCol)) {
                    cursor.getString(nameCol) ?: ""
                } else {
                    ""
                }
                cursorSize = if (sizeCol >= 0 && !cursor.isNull(sizeCol)) {
                    cursor.getLong(sizeCol)
                } else {
                    -1L
                }
            }
        }
        if (displayName.isEmpty()) {
            // Falls back to the URI's last segment, or an empty name when the URI has none.
            displayName = uri.lastPathSegment ?: ""
        }

        val descriptorSize = runCatching {
            cr.openFileDescriptor(uri, "r")?.use { pfd -> pfd.statSize }
        }.getOrNull()
        // Takes the larger known size, so a cursor size of 0 and a descriptor size of 2048 give
        // 2048; -1 remains only when neither source knows.
        val size = maxOf(cursorSize, descriptorSize ?: -1L)

        return FileMetadata(
            filename = displayName,
            size = size,
            mimeType = mimeType
        )
    }

    private fun findFileKind(mimeType: String?, filename: String): FileKind? {
        // "Report.PDF" gives "pdf"; a name without a dot gives an empty extension.
        val ext = filename.substringAfterLast('.', "").lowercase()
        // The first kind in config order that matches by MIME type or by extension wins.
        return config.allowedKinds.firstOrNull { kind ->
            (mimeType != null && mimeType in kind.mimeTypes) || ext in kind.extensions
        }
    }

    private fun thumbnailSizePx(): Int {
        // Converts dp to pixels, so 48 dp at density 2.0 gives 96; toInt drops any fraction.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            config.thumbnailSizeDp.toFloat(),
            fragment.resources.displayMetrics
        ).toInt()
    }

    /**
     * A size of -1 means neither the cursor nor the descriptor reported one.
     */
    data class FileMetadata(
        val filename: String,
        val size: Long,
        val mimeType: String?
    )
}
