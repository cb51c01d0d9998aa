package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.data.repository.UserMediaRepository
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputAction
import ai.fenribex.grammargpt.feature.aidetector.input.uploadFile
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** What the user does on the AI detector's input screen (the actions not in feature.aidetector.input). */
data class TextChanged(val text: String) : AiDetectorInputAction
object ClearClicked : AiDetectorInputAction
object CheckClicked : AiDetectorInputAction
object RetryClicked : AiDetectorInputAction
object UploadClicked : AiDetectorInputAction
object UploadMenuDismissed : AiDetectorInputAction
object UploadOtherSourceClicked : AiDetectorInputAction
object UploadFileClicked : AiDetectorInputAction
data class RemoveFileClicked(val id: String) : AiDetectorInputAction
object UploadLimitDismissed : AiDetectorInputAction
object UploadLimitPickAnother : AiDetectorInputAction
object CheckFailedDismissed : AiDetectorInputAction
object FailureRetryClicked : AiDetectorInputAction
object UploadFailedDismissed : AiDetectorInputAction
object ReplaceTextConfirmed : AiDetectorInputAction
object ReplaceTextCancelled : AiDetectorInputAction
data class UploadProgress(val id: String, val percent: Int) : AiDetectorInputAction
object CreditHistoryClicked : AiDetectorInputAction
object CreditHistoryDismissed : AiDetectorInputAction
object BuyCreditsClicked : AiDetectorInputAction

/** The viewer's extracted text of the file [fileId], with its page count. */
data class TextExtracted(val fileId: String, val text: String, val pageCount: Int) : AiDetectorInputAction

/** The viewer could not read the file [id]. */
data class ExtractionFailed(val error: DocumentError, val id: String) : AiDetectorInputAction

/** One-shot messages from the AI detector's input view model to its screen. */
sealed interface AiDetectorInputEvent
object PasteFromClipboard : AiDetectorInputEvent
object OpenOtherSource : AiDetectorInputEvent
object OpenFilePicker : AiDetectorInputEvent
object FileAttached : AiDetectorInputEvent
object FileImportStarted : AiDetectorInputEvent
object OpenPaywall : AiDetectorInputEvent
data class DiscardFile(val id: String) : AiDetectorInputEvent
data class WordLimitExceeded(val wordCount: Int, val credit: Long) : AiDetectorInputEvent

/** A check's outcome, for the screen to log and, without a connection, to say so. */
sealed interface FileImportAction : AiDetectorInputEvent {
    /** The check of [text] came back, costing [usage]; [attempt] counts the check's tries. */
    data class ApiSuccess(val text: String, val usage: TokenUsage?, val attempt: Int) : FileImportAction

    /** The check failed with [throwable]. */
    data class ApiFailure(val throwable: Throwable, val attempt: Int) : FileImportAction

    /** The check could not reach the server. */
    object ShowConnectionError : FileImportAction
}

typealias AiDetectorInputState = AiDetectorInputUiState
typealias DocumentPayload = FilePayload
typealias SubscriptionManager = PremiumManager

/** The credit history sheet: its rows, whether it shows, and the balance. */
data class CreditHistoryState(val items: List<CreditTransactionItem>, val showOptions: Boolean, val balance: Long)

/** Text to check with its format spans. */
data class CombinedText(val text: String, val spans: List<FormatSpan> = emptyList()) {
    /** The text without surrounding blanks; spans move with it and are cut to it. */
    fun trimmed(): CombinedText {
        val start = text.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) text.length else it }
        val end = maxOf(start, text.indexOfLast { !it.isWhitespace() } + 1)
        val moved = spans.mapNotNull { span ->
            val s = span.start.coerceIn(start, end) - start
            val e = span.end.coerceIn(start, end) - start
            if (e > s) span.copy(start = s, end = e) else null
        }
        return CombinedText(text.substring(start, end), moved)
    }
}

/** Counts the attempts of one check; a new check starts a new one, the result screen resets it. */
class Throttle {
    var attempt = 1

    fun reset() {
        attempt = 1
    }
}

/** Words as the detector counts them: runs of non-blank characters. */
fun String.wordCount(): Int = trim().split(Regex("\\s+")).count { it.isNotEmpty() }

fun String.truncated(maxLength: Int): String = StringUtils2.truncate(maxLength, this)

/** The writing tools' feature tracking. */
object FeatureEvents {
    fun logInfoOpen(endpoint: Endpoint, page: PageScreen) =
        Analytics.logEvent(AnalyticsEvent("info_click", mapOf("type" to endpoint.featureValue, "page_name" to page.value)))

    fun logPaste(endpoint: Endpoint, page: PageScreen) =
        Analytics.logEvent(AnalyticsEvent("input_paste", mapOf("type" to endpoint.featureValue, "page_name" to page.value)))

    fun logQuotaReached(endpoint: Endpoint, usageContext: UsageContext, page: PageScreen, language: String?, value: String?) =
        Analytics.logEvent(
            AnalyticsEvent(
                "quota_reached",
                buildMap {
                    put("type", endpoint.featureValue)
                    put("usage_context", usageContext.value)
                    put("page_name", page.value)
                    language?.let { put("language", it) }
                    value?.let { put("value", it) }
                },
            ),
        )
}

/** Uploads the checked file to the user's media, in the background; a failed upload only goes unrecorded. */
class AiDetectorFileUploader(private val context: Context, private val repository: UserMediaRepository) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun upload(file: FileAttachment) {
        val uri = file.contentUri ?: return
        val attachment = StreamAttachment(
            file.displayName ?: file.payload.filename,
            file.payload.kind.mimeTypes.first(),
            file.sizeBytes,
        ) { context.contentResolver.openInputStream(uri)!! }
        scope.launch { uploadFile(file, repository, attachment) }
    }
}
