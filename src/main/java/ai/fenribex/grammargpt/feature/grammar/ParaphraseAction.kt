/*
 * Runs a paraphrase request from the grammar result screen as a no-argument callable. It trims the
 * input to the plan's rephrase limit, then either sends a locked tone to a navigation event or
 * starts the paraphrase. After that it logs an analytics event and, when a style is given, stores
 * that style's name as the latest option.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppUtilities
import unnamed.PreferenceWriter
import unnamed.StringUtils2
import unnamed.UserPreferences

internal class ParaphraseAction(
    private val fragment: GrammarCheckFragment,
    private val input: String,
    private val tone: String,
    private val length: String,
    private val source: String,
    private val style: CrossParaphraseStyle?,
) : () -> Unit {
    override fun invoke() {
        // Truncation happens before the lock check, but the trimmed text is used only when the
        // tone is not locked.
        val approvedInput = StringUtils2.truncate(
            AppUtilities.getRephraseLimit(fragment.isPremium()),
            input,
        )
        val viewModel = fragment.grammarViewModel
        val toneLock = ParaphraseToneLockGate.resolve(fragment.isPremium(), null)
        if (ParaphraseToneLockGate.isToneLocked(toneLock, tone)) {
            viewModel.emitLockedParaphraseNavigate(tone, length, source)
        } else {
            // The lock is kept only for preset tones, and any other tone clears it to null.
            viewModel.activeToneLock = if (tone in ParaphraseToneLockGate.PRESET_TONE_VALUES) toneLock else null
            viewModel.simpleParaphrase(approvedInput, tone, length, source)
        }
        // The event is logged on both paths, locked or not.
        val screen = PageScreen.GRAMMAR_RESULT
        val params = LinkedHashMap<String, Any?>()
        params["tone_format"] = tone
        params["page_name"] = screen.value
        Analytics.trackEvent(AnalyticsEvent("paraphrase_check", params))
        // A null style leaves the stored preference as it was.
        style?.let {
            PreferenceWriter.putString(
                UserPreferences.getManager(),
                SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION,
                it.name,
            )
        }
    }
}
