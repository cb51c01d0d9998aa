package ai.fenribex.grammargpt.feature.humanizer.result

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Inner generation core. Runs one humanize request with [effects] and folds
 * the outcome into the per-voice history under [voiceLabel].
 *
 * On success, the new text is appended to the page list of the voice. When
 * a custom draft was saved server-side, the history is rekeyed from
 * `draft` to `custom:<id>`.
 */
internal suspend fun HumanizerResultViewModel.generateForVoice(
    effects: AnimationEffects,
    voiceLabel: String,
) {
    // Every thrown error, including a failed token wait, becomes ApiResult.Failure so both
    // outcomes go through one when.
    val outcome = try {
        tokenProvider.awaitTokenForTier(OnboardingPreferences.getInstance().isEmergencyTokenTier())
        humanizeUseCase.invoke(
            SpeechParams(
                source = stateFlow.value.sourceText,
                styleEffects = effects,
                usageContext = UsageContext.IN_APP,
            ),
        )
    } catch (e: CancellationException) {
        // Rethrown so cancelling the scope stops the call instead of showing the error dialog.
        throw e
    } catch (t: Throwable) {
        ApiResult.Failure(t)
    }
    val isPremium = stateFlow.value.isPremium
    val sourceText = stateFlow.value.sourceText

    when (outcome) {
        is ApiResult.Failure -> {
            val t = outcome.error
            // When an unsaved custom draft triggered the call, a 409 here
            // means the name is already taken. Roll back the draft so the
            // user can re-type.
            if (voiceLabel == "draft") {
                val currentDraft = draftVoice
                val apiError = t as? ApiException
                // Only this exact 409 conflict rolls the draft back; any other draft failure falls
                // through to the generic error path.
                if (currentDraft != null && apiError != null && apiError.code == 409 &&
                    apiError.errorBody.errorCode == "CUSTOM_VOICE_NAME_ALREADY_EXISTS"
                ) {
                    draftVoice = null
                    val fallbackKey = lastRequest?.voiceKey?.takeIf { it != "draft" }
                    // True only when a previous request used a real voice; with no previous
                    // request the active key stays as it is.
                    val wasFallback = fallbackKey != null && fallbackKey != "draft"
                    stateFlow.update { current ->
                        current.copy(
                            perVoiceHistory = current.perVoiceHistory - voiceLabel,
                            pageIndexByVoice = current.pageIndexByVoice - voiceLabel,
                            activeKey = fallbackKey ?: current.activeKey,
                            chips = buildVoiceList(activeKey = fallbackKey ?: current.activeKey),
                            isBusy = false,
                            showErrorDialog = false,
                            showExitDialog = false,
                        )
                    }
                    sendEvent(
                        ResultEvent.DraftNameConflict(
                            conflictedName = currentDraft,
                            wasFallback = wasFallback,
                        ),
                    )
                    // Returning here skips error logging and the error counter, so a name clash is
                    // not reported as an API failure.
                    return
                }
            }

            // Track the API error.
            logApiError(
                null,
                truncate(99, sourceText),
                Endpoint.HUMANIZE,
                UsageContext.IN_APP,
                PageScreen.HUMANIZER_RESULT,
                appEventCache.errorCount,
                t ?: Throwable("humanize error"),
                isPremium,
            )
            // Incremented after logging, so each log carries the count of earlier errors.
            appEventCache.errorCount++
            stateFlow.update {
                it.copy(
                    isBusy = false,
                    showErrorDialog = true,
                    showExitDialog = false,
                )
            }
        }
        is ApiResult.Success -> {
            val output = outcome.data
            // When a custom draft was saved server-side, the response
            // carries a real voice id; the chip key collapses to
            // `custom:<id>`. The per-voice history rekeys from `draft` to
            // the real id in lockstep.
            val savedVoice = output.savedVoice
            val effectiveVoiceKey = if (savedVoice != null) {
                "custom:" + savedVoice.id
            } else {
                voiceLabel
            }
            // For example, "draft" with a saved id of 42 yields key "custom:42" and rekeyed is
            // true.
            val rekeyed = voiceLabel == "draft" && effectiveVoiceKey != voiceLabel
            // Flush any pending funnel measurements (`name_edited`) into a
            // `humanize_voice_save` event, only when a saved voice came back.
            if (savedVoice != null) {
                draftVoice = null
                val holder = AppUtils.holder
                // Cleared before it is read, so the funnel flags are reported at most once.
                AppUtils.holder = null
                if (holder != null) {
                    val totalItem = customVoices.size
                    val types = buildList {
                        if (holder.nameEdited) {
                            add("name_edited")
                        }
                    }
                    // For example, an edited name gives type "name_edited"; no flags give "none".
                    val type = if (types.isEmpty()) "none" else types.joinToString(",")
                    trackEvent(
                        AnalyticsEvent(
                            "humanize_voice_save",
                            mapOf("type" to type, "item_number" to totalItem.toString()),
                        ),
                    )
                }
            }
            stateFlow.update { current ->
                val buffer = current.perVoiceHistory[voiceLabel] ?: emptyList()
                val newBuffer = buffer + output.humanizedText
                // Drop the draft key from history + page index when the draft materialized.
                val historyAfterRekey = if (rekeyed) {
                    current.perVoiceHistory - voiceLabel
                } else {
                    current.perVoiceHistory
                }
                val indexAfterRekey = if (rekeyed) {
                    current.pageIndexByVoice - voiceLabel
                } else {
                    current.pageIndexByVoice
                }
                val newVoiceHistory = historyAfterRekey + (effectiveVoiceKey to newBuffer)
                // Points at the newest page: two earlier pages plus this one give index 2.
                val newIndexByVoice = indexAfterRekey + (effectiveVoiceKey to newBuffer.lastIndex)
                // Re-derive chip strip when the draft keyed into a real id.
                val newChips = if (rekeyed) buildVoiceList(effectiveVoiceKey) else current.chips
                current.copy(
                    chips = newChips,
                    activeKey = effectiveVoiceKey,
                    perVoiceHistory = newVoiceHistory,
                    pageIndexByVoice = newIndexByVoice,
                    isBusy = false,
                    showExitDialog = false,
                )
            }

            logApiSuccess(
                UsageContext.IN_APP,
                PageScreen.HUMANIZER_RESULT,
                appEventCache.successCount,
                Endpoint.HUMANIZE,
                output.tokenUsage,
                isPremium,
                sourceText,
            )
            appEventCache.successCount++

            // Persist the voice as most recently used and track the view.
            val voice = resolveVoice(effectiveVoiceKey)
            if (voice != null) {
                // Preference writes run on IO so they do not block the caller's dispatcher.
                viewModelScope.launch(Dispatchers.IO) {
                    markVoiceUsed(voice)
                }
                AppUtilities.trackHumanizerResultView(
                    voice,
                    indexInTotal = nextItemNumber(),
                )
            }

            // Hide the intro card for good after a successful generation.
            defaultPreferences().putValue(SharedPreferenceKey.BOOL_HUMANIZER_INTRO_PERMANENT_HIDE, true)

            // Sent only when a custom voice was saved.
            if (savedVoice != null) {
                sendEvent(ResultEvent.VoiceSavedToast)
            }
        }
    }
}
