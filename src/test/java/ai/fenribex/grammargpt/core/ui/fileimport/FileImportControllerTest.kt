/*
 * Runs FileImportController against a local content provider that serves files from the cache
 * directory. It answers the picker request the controller launches with a content URI and records
 * every listener callback as a line in Events.log. The pick helper hosts the controller's fragment
 * in an activity, launches the picker and returns the chosen document. It then idles the main
 * looper until a parsed, failed or too-large line appears. The tests cover a .docx that is
 * validated then parsed, an unsupported file that only fails, and a file over a 10-byte limit that
 * is reported too large and never validated.
 */
package ai.fenribex.grammargpt.core.ui.fileimport

import ai.fenribex.grammargpt.data.parser.file.TxtParser
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DocxTextParser
import unnamed.FileImportConfig
import unnamed.FileImportListener
import unnamed.FilePayload

/** The AI detector's import: a file chosen in the system picker is checked, then parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileImportControllerTest {
    /**
     * Logs each callback in order. The copy-on-write list lets the polling loop read entries added
     * from any thread.
     */
    class Events : FileImportListener {
        val log = CopyOnWriteArrayList<String>()
        var payload: FilePayload? = null

        override fun onFileValidated(id: String, filename: String, kind: FileKind, thumbnail: Bitmap?, size: Long, path: String) {
            log += "validated $filename $kind $size"
        }

        override fun onFileParsed(id: String, payload: FilePayload) {
            // Keeps the payload so a test can check the parsed text.
            this.payload = payload
            log += "parsed"
        }

        override fun onFileTooLarge(maxBytes: Long, size: Long, path: String, filename: String, kind: FileKind) {
            log += "too large $filename $size > $maxBytes"
        }

        override fun onImportFailed(id: String) {
            log += "failed"
        }
    }

    /**
     * Hosts the controller and returns a plain FrameLayout so the fragment has a view once added.
     */
    class HostFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    /** The documents provider behind the picker: names and sizes as a real one reports them. */
    class PickedFiles : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)

        override fun onCreate() = true

        /**
         * Answers every query with one row holding the file's name and byte length, whatever
         * projection or selection is asked for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf<Any>(file(uri).name, file(uri).length()))
            }

        override fun getType(uri: Uri): String? = null

        /**
         * Opens the file read-only whatever mode is requested.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun file(name: String, bytes: ByteArray) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }

    /**
     * Builds a minimal .docx: a zip holding only word/document.xml with one paragraph containing
     * text.
     */
    private fun docx(text: String): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            zip.write("<w:document><w:body><w:p><w:r><w:t>$text</w:t></w:r></w:p></w:body></w:document>".toByteArray())
        }
        return out.toByteArray()
    }

    private fun pick(picked: File, config: FileImportConfig = FileImportConfig()): Events {
        // Registers the provider under the authority test.picked, which the URI returned below
        // names.
        Robolectric.setupContentProvider(PickedFiles::class.java, "test.picked")
        val events = Events()
        val fragment = HostFragment()
        // Only the docx and plain-text parsers are given, which bounds which kinds can parse.
        val parseFile = ParseFileUseCase(FileParserRepositoryImpl(listOf(DocxTextParser(), TxtParser())))
        val controller = FileImportController(fragment, config, events, parseFile)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so it is attached before launchPicker runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        controller.launchPicker()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The picker must be the system document opener.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Replays the picker's result as if the user had chosen picked.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.picked/document/${picked.name}")))

        // Waits up to 10 s for a final event. On timeout it returns whatever was logged, and the
        // test's list assertion then fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (events.log.none { it == "parsed" || it == "failed" || it.startsWith("too large") } &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return events
    }

    @Test
    fun aPickedDocxIsValidatedThenParsed() {
        val picked = file("report.docx", docx("Written by a person, checked by a machine."))

        val events = pick(picked)

        // Validation comes before parsing, reporting the kind Docx and the byte size the provider
        // gave.
        assertEquals(listOf("validated report.docx Docx ${picked.length()}", "parsed"), events.log)
        assertEquals("Written by a person, checked by a machine.", events.payload?.parsedText)
    }

    @Test
    fun aFileOfAnotherKindFails() {
        val events = pick(file("setup.exe", byteArrayOf(0x4d, 0x5a)))

        // A file with an .exe name ends in failure with no validated event first.
        assertEquals(listOf("failed"), events.log)
    }

    @Test
    fun aFileOverTheLimitIsReportedTooLarge() {
        val picked = file("notes.txt", "Too long for the limit.".toByteArray())

        // A 10-byte cap is below the file's size, so the size check is hit.
        val events = pick(picked, FileImportConfig(maxFileSizeBytes = 10))

        // notes.txt holds 23 bytes, over the 10-byte cap, and the too-large report replaces
        // validation entirely.
        assertEquals(listOf("too large notes.txt ${picked.length()} > 10"), events.log)
    }
}
