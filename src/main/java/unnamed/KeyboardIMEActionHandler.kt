package unnamed

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME

/**
 * Handler whose behavior is chosen by kind: kinds 0, 1 and 2 expect p1 to be a () -> Unit
 * callback, and any other kind expects a WritingTone.
 */
internal class KeyboardIMEActionHandler(
    private val ime: KeyboardIME,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val callback = p1 as () -> Unit
                val languagePair = TranslateLanguage.buildLanguagePair(
                    ime.translateKeyboard?.getSourceLanguageCode(),
                    ime.translateKeyboard?.getTargetLanguageCode(),
                )
                val isPremium = ime.getDailyFreeUsage().isPremium()
                val params = buildMap {
                    // The language entry is omitted when the pair is null or empty, while
                    // is_premium is always sent.
                    languagePair?.takeIf { it.isNotEmpty() }?.let { put("language", it) }
                    put("is_premium", isPremium.toString())
                }
                AnalyticsTracker.logEvent(AnalyticsEvent("keyboard_translate_swap", params))
                // The swap runs after logging, so the event records the language pair as it was
                // before swapping.
                ime.translateKeyboard?.swapLanguages()
                // Unlike kinds 1 and 2, this passes a null endpoint and defers the callback
                // through ImeDeferredAction.
                ime.runWithEndpoint(null, ImeDeferredAction(14, ime, callback))
            }
            1 -> {
                val callback = p1 as () -> Unit
                ime.runWithEndpoint(Endpoint.REPHRASE, callback)
            }
            2 -> {
                val callback = p1 as () -> Unit
                ime.runWithEndpoint(Endpoint.EMAIL, callback)
            }
            else -> {
                val tone = p1 as WritingTone
                ime.runWithEndpoint(Endpoint.REPHRASE, ImeDeferredAction(16, ime, tone))
            }
        }
    }
}
