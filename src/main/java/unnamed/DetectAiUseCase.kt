package unnamed

import ai.fenribex.grammargpt.core.common.helper.LanguageIdentifierHelper
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.Result
import kotlinx.coroutines.flow.MutableStateFlow

/** The AI detector's check state, read by the input screen (Processing) and the result screen (EssayLoaded). */
interface EssayState

/** No result waiting; the result screen set this after it took one. */
object EssayIdle : EssayState

/** A finished check: the [essay] and its [formatSpans], the repository's [payload] (the detection, or the locked preview). */
data class EssayLoaded(
    val essay: String,
    val formatSpans: List<FormatSpan>,
    val payload: Any?,
    val flag: Boolean? = null,
    val count: Int? = null,
) : EssayState

/** No check was asked yet, so there is nothing to retry. */
object NoLastCheckRequest

/** The check last asked for, kept so that a failed check can be retried. */
data class LastCheckRequest(val text: String, val spans: List<FormatSpan>, val startOffset: Int?)

/**
 * Runs an AI detection on [AiDetectorRepository] and publishes it in [state], which the input view
 * model shares with the result screen: the request, then [Processing], then [EssayLoaded] on
 * success, or the request again on failure (so it can be retried).
 */
class DetectAiUseCase(private val repository: AiDetectorRepository) {
    val state = MutableStateFlow<Any>(NoLastCheckRequest)

    /** The repository's answer to the last check: the detection and its cost, or the error. */
    var lastResult: Result<Any?>? = null

    /** True when the detection (or, with [isLimitReached], the locked preview) came back. */
    suspend operator fun invoke(text: String, isLimitReached: Boolean): Boolean {
        val request = state.value as? LastCheckRequest
        state.value = Processing(text, 0)
        return when (val result = repository.detect(text, UsageContext.IN_APP, isLimitReached, null).also { lastResult = it }) {
            is Result.Success -> {
                state.value = EssayLoaded(text, request?.spans.orEmpty(), result.value)
                true
            }
            is Result.Failure -> {
                state.value = request ?: NoLastCheckRequest
                false
            }
        }
    }

    /** True when every part is English or of no telling language. */
    suspend fun isLanguageSupported(parts: List<String>): Boolean =
        parts.all { LanguageIdentifierHelper.isSupportedOrUnknown(it, LanguageIdentifierHelper.Language.ENGLISH) }
}

typealias AiDetectUseCase = DetectAiUseCase
