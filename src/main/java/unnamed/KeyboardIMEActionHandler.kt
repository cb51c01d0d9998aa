/*
 * Runs keyboard actions by kind, and each one ends in ime.requestWithLimit with an endpoint and a
 * callback. Kind 0 logs a translate-swap event, swaps the translate keyboard's languages and then
 * requests with the caller's callback. Kinds 1 and 2 request rephrase and email. Any other kind
 * treats the argument as a writing tone and, inside the request callback, switches to the
 * paraphrase tab and launches a preset paraphrase at normal length.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardEventHandler
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.core.runParaphrasePresetRequest
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import kotlinx.coroutines.launch

internal class KeyboardIMEActionHandler(
    private val ime: KeyboardIME,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The argument's type depends on kind, so a kind paired with the wrong argument
                // fails with ClassCastException.
                val callback = p1 as () -> Unit
                val languagePair = TranslateLanguage.pairLabel(
                    ime.translateKeyboard?.getSourceLanguageCode(),
                    ime.translateKeyboard?.getTargetLanguageCode(),
                )
                val isPremium = ime.getFreeUsageManager().isPremium()
                // The language entry is left out when no label comes back or the label is empty,
                // so the event can carry only {is_premium=false} or {is_premium=true}.
                val params = buildMap {
                    languagePair?.takeIf { it.isNotEmpty() }?.let { put("language", it) }
                    put("is_premium", isPremium.toString())
                }
                Analytics.trackEvent(AnalyticsEvent("keyboard_translate_swap", params))
                ime.translateKeyboard?.swapLanguages()
                // Unlike kinds 1 and 2, this passes a null endpoint.
                ime.requestWithLimit(null, callback)
            }
            1 -> {
                val callback = p1 as () -> Unit
                ime.requestWithLimit(Endpoint.REPHRASE, callback)
            }
            2 -> {
                val callback = p1 as () -> Unit
                ime.requestWithLimit(Endpoint.EMAIL, callback)
            }
            else -> {
                val tone = p1 as WritingTone
                // No errors to fix: the text is paraphrased in the tapped tone instead.
                ime.requestWithLimit(Endpoint.REPHRASE) {
                    // The tab is set before the coroutine is launched, so the paraphrase starts
                    // with PARAPHRASE already selected.
                    ime.stateHolder.selectedTab = KeyboardTabFeature.PARAPHRASE
                    ime.scope.launch { ime.runParaphrasePresetRequest(tone, WritingLength.NORMAL, KeyboardEventHandler(ime, 0)) }
                }
            }
        }
    }
}
