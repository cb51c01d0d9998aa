/*
 * Runs one paraphrase request from the keyboard, either serving a stored result from
 * paraphraseCache or sending the text on to requestParaphraseV1 or requestParaphraseV2. It is an
 * extension of ParaphraseKeyboardViewModel and updates that model's shared state: currentTone,
 * currentLength, currentSpecify, originalParaphraseInput, paraphraseInput and _uiStateV2. On both
 * paths the text is cut to a character limit from computeLimitAndMode, and the chosen options are
 * saved to MimicStylePreferences and logged before any result or request.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions
import ai.fenribex.grammargpt.core.common.model.UsageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import unnamed.Analytics
import unnamed.AnalyticsTracker2
import unnamed.CharacterLimit
import unnamed.MimicStylePreferences
import unnamed.ParaphraseUiState

internal suspend fun ParaphraseKeyboardViewModel.requestParaphraseLambda(
    fromCache: Boolean,
    tone: WritingTone?,
    length: WritingLength?,
    specify: String?,
    input: String,
    useToneLookup: Boolean
) {
    if (fromCache) {
        val cacheTone = tone ?: currentTone
        val cacheLength = length ?: currentLength
        // Null tone or length arguments fall back to the current ones, so the key matches the
        // options that will be shown.
        val key = cacheKey(cacheTone, cacheLength, specify)
        val cached = paraphraseCache.get(key)
        // A cached result is shown directly, without a new request
        if (cached != null) {
            if (tone != null) currentTone = tone
            if (length != null) currentLength = length
            currentSpecify = specify

            val needsPaywall = isPremiumEffective()
            // Only the limit from computeLimitAndMode is needed here, because a cached result
            // never picks a request version.
            val charLimit = withContext(Dispatchers.IO) { computeLimitAndMode(needsPaywall).first }
            // For example, 1200 characters with a limit of 1000 give CharacterLimit(1200, 1000).
            // paraphraseInput keeps the first 1000 characters, while originalParaphraseInput keeps
            // all 1200.
            val limitInfo = if (input.length > charLimit) {
                CharacterLimit(actualLength = input.length, limit = charLimit)
            } else null

            originalParaphraseInput = input
            paraphraseInput = if (limitInfo != null) input.take(charLimit) else input

            MimicStylePreferences.saveTone(currentTone.value)
            MimicStylePreferences.saveLength(currentLength.value)
            MimicStylePreferences.saveSpecify(currentSpecify)
            AnalyticsTracker2.logParaphraseOptions(
                toneStr = currentTone.apiValue,
                styleStr = currentLength.apiValue,
                customToneStr = currentSpecify,
                screen = PageScreen.KEYBOARD,
                contextStr = UsageContext.KEYBOARD
            )

            val options = ParaphraseOptions(
                tone = currentTone.value,
                length = currentLength.value,
                specify = currentSpecify
            )
            updateParaphraseResult(cached)
            // The stored selection is cleared so that it cannot refer to the result being
            // replaced.
            lastConfirmedSelection = null

            _uiStateV2.value = ParaphraseUiState(
                output = options.copy(result = cached),
                errorLimitedCharacter = limitInfo,
                toneData = buildToneList(options),
                headerInfo = options
            )
            return
        }
    }

    if (input.isEmpty()) {
        // A pending loading state is reset first. yield then gives other coroutines a turn before
        // the state changes again.
        if (_uiStateV2.value.isLoading) {
            _uiStateV2.value = ParaphraseUiState()
            yield()
        }
        _uiStateV2.value = ParaphraseUiState(isContentProtected = true)
        return
    }

    val needsPaywall = isPremiumEffective()
    // The limit is used below to cut the text, and isCredits picks the request version at the end.
    val (charLimit, isCredits) = withContext(Dispatchers.IO) { computeLimitAndMode(needsPaywall) }

    var processedInput = input
    var limitInfo: CharacterLimit? = null

    if (input.length > charLimit) {
        limitInfo = CharacterLimit(actualLength = input.length, limit = charLimit)
        processedInput = input.take(charLimit)
    }

    originalParaphraseInput = input
    paraphraseInput = processedInput

    if (tone != null) currentTone = tone
    if (length != null) currentLength = length
    currentSpecify = specify

    // The looked-up strings override the options just taken from the arguments. A tone or length
    // with no matching entry falls back to STANDARD or NORMAL, and an empty specify string becomes
    // null.
    if (useToneLookup) {
        val toneStr = withContext(Dispatchers.IO) { toneString() }
        val lengthStr = withContext(Dispatchers.IO) { lengthString() }
        val specifyStr = withContext(Dispatchers.IO) { specifyString() }
        currentTone = WritingTone.entries.find { it.value == toneStr } ?: WritingTone.STANDARD
        currentLength = WritingLength.entries.find { it.value == lengthStr } ?: WritingLength.NORMAL
        currentSpecify = specifyStr.takeIf { it.isNotEmpty() }
    }

    MimicStylePreferences.saveTone(currentTone.value)
    MimicStylePreferences.saveLength(currentLength.value)
    MimicStylePreferences.saveSpecify(currentSpecify)

    AnalyticsTracker2.logParaphraseOptions(
        toneStr = currentTone.apiValue,
        styleStr = currentLength.apiValue,
        customToneStr = currentSpecify,
        screen = PageScreen.KEYBOARD,
        contextStr = UsageContext.KEYBOARD
    )

    // This is reached only when the cache was asked but had no entry. The chosen options are shown
    // as loading before the request is made.
    if (fromCache) {
        applyOptimisticLoading(ParaphraseOptions(
            tone = currentTone.value,
            length = currentLength.value,
            specify = currentSpecify
        ))
    }

    Analytics.logParaphraseRequest(currentTone.value, currentLength.value)

    // When isCredits is false the request goes to requestParaphraseV1, otherwise to
    // requestParaphraseV2. Both receive the cut text and the limit info.
    if (!isCredits) {
        requestParaphraseV1(processedInput, limitInfo)
    } else {
        requestParaphraseV2(processedInput, limitInfo)
    }
}
