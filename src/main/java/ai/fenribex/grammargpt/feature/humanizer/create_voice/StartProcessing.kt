/*
 * Runs the create-voice analysis: it advances the processing step indicator once per second, then
 * calls the custom-voice use case, sending blank inputs as null. A failure is logged, counted and
 * tracked, then raises the analyze-error dialog in state. A success is logged and counted, moves
 * state to the Details screen with the returned draft, stores the intro-hide flag, tracks the
 * summary and finally emits Completed. Every state write is a compare-and-set loop on stateFlow,
 * and each API counter is read for logging before it is incremented.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import kotlinx.coroutines.delay
import ai.fenribex.grammargpt.domain.model.Result
import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.context.GlobalContext
import unnamed.AppUtilities
import unnamed.AnalyticsEvent
import unnamed.logApiErrorDefaults
import unnamed.logApiSuccessDefaults
import unnamed.CreateVoiceEffect
import unnamed.CreateVoiceParams
import unnamed.PageSuccess
import unnamed.PreferenceWriter
import unnamed.StringUtils2
import unnamed.VoiceDraft
import unnamed.VoiceFlowCounter
import unnamed.Analytics
import java.util.concurrent.CancellationException

internal suspend fun CreateVoiceViewModel.startProcessingSuspend(presetCount: Int, description: String, sample: String) {
    // Steps already shown are skipped. With presetCount 2, indices 3 and 4 are set, each after a
    // one-second delay. With presetCount 4 or more, the call starts at once.
    var attempt: Int = presetCount + 1

    if (attempt < 5) {
        delay(1000L)

        while (true) {
            // Retries until the copy is written over an unchanged value, so a concurrent update to
            // other fields is not lost.
            do {
                val nextAttempt = stateFlow.value
            } while (!stateFlow.compareAndSet(
                    nextAttempt,
                    nextAttempt.copy(processingStepIndex = attempt)
                ))

            attempt++

            if (attempt >= 5) break

            delay(1000L)
        }
    }

    // Any exception except cancellation becomes a Failure, so it takes the same error path as a
    // returned failure.
    val result = try {
        createCustomVoiceUseCase.invoke(
            CreateVoiceParams(
                description =
                    if (description.isBlank()) {
                        null
                    } else {
                        description
                    },
                sampleText =
                    if (sample.isBlank()) {
                        null
                    } else {
                        sample
                    },
                usageContext = UsageContext.IN_APP
            )
        )
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of opening an error dialog.
        throw e
    } catch (th: Throwable) {
        Result.Failure(th)
    }

    when (result) {
        is Result.Failure -> {
            val error = result.error

            logApiErrorDefaults(
                null,
                StringUtils2.truncate(99, lastText),
                Endpoint.HUMANIZE,
                UsageContext.IN_APP,
                PageScreen.HUMANIZER_CREATE_VOICE,
                apiCounters.API_ERROR_COUNT,
                error,
                MainApplication.instance.isPremium()
            )

            // Incremented after logging, so each error is logged with the count as it stood before
            // that error.
            apiCounters.API_ERROR_COUNT = apiCounters.API_ERROR_COUNT + 1

            var displayError: String? =
                if (error is ApiException) error.errorResponse.message()
                else error.message

            // Falls back to the exception's class name, or "unknown" when it has none, so the
            // tracked error text is never blank.
            if (displayError.isNullOrBlank()) {
                displayError = error::class.simpleName ?: "unknown"
            }

            Analytics.trackEvent(
                AnalyticsEvent
                    (
                    "humanize_voice_error_analyze",
                    AppUtilities.analyzeVoiceInput(description, sample) +
                        ("error" to StringUtils2.truncate(100, displayError))
                )
            )

            do {
                val nextAttempt = stateFlow.value
            } while (!stateFlow.compareAndSet(nextAttempt, nextAttempt.copy(showAnalyzeErrorDialog = true)))
        }
        is Result.Success<*> -> {
            // The success value is cast to VoiceDraft; a value of any other type throws here.
            val draft = result.value as VoiceDraft

            VoiceFlowCounter.incrementHumanizerVoiceFlowCount()

            logApiSuccessDefaults(
                UsageContext.IN_APP,
                PageScreen.HUMANIZER_CREATE_VOICE,
                apiCounters.API_SUCCESS_COUNT,
                Endpoint.HUMANIZE,
                result.usage,
                MainApplication.instance.isPremium(),
                lastText
            )

            apiCounters.API_SUCCESS_COUNT = apiCounters.API_SUCCESS_COUNT + 1

            // Switches to the Details screen and clears every dialog flag before Completed is
            // emitted below.
            do {
                val nextAttempt = stateFlow.value
            } while (!stateFlow.compareAndSet(nextAttempt, nextAttempt.copy(screen = CreateVoiceScreen.Details, showExitDialog = false, showAnalyzeErrorDialog = false, voiceDraft = draft, voiceName = draft.name, showDeleteVoiceDataDialog = false)))

            PreferenceWriter.put(
                GlobalContext.get().get<BaseSharePreference>(),
                SharedPreferenceKey.BOOL_HUMANIZER_INTRO_PERMANENT_HIDE,
                true
            )

            val summary = draft.summary
            Analytics.trackEvent(
                AnalyticsEvent
                    (
                    "humanize_voice_view_analyze",
                    mapOf(
                        "type" to draft.name,
                        "value" to StringUtils2.truncate(
                            99,
                            "${summary.tone} | ${summary.formality} | ${summary.style}"
                        )
                    )
                )
            )

            // Emitted last, after the state and the preference are updated.
            emitEffectSuspend(CreateVoiceEffect.Completed)
        }
        // A null result changes no state and emits nothing.
        null -> Unit
    }
}
