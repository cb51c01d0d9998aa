/*
 * Sends keyboard analytics events through Analytics.trackEvent, each as an AnalyticsEvent with a
 * fixed name and a map of string properties. The result and apply events always carry the
 * endpoint's featureValue and the premium flag, and add optional text fields only when they are
 * non-empty. The paste event derives its endpoint from the current tab. The intro events carry no
 * properties.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

object KeyboardAnalytics {

    fun trackResultShown(
        action: Endpoint,
        subAction: String?,
        content: String?,
        result: String?,
        isPremiumUser: Boolean,
    ) {
        // Property keys do not match parameter names: subAction goes under "language", content
        // under "value" and result under "content". Null or empty strings are left out, and both
        // texts pass through StringUtils2.truncate with a limit of 100.
        val props = buildMap<String, String> {
            put("action", action.featureValue)
            put("is_premium", isPremiumUser.toString())
            subAction?.takeIf { it.isNotEmpty() }?.let { put("language", it) }
            content?.takeIf { it.isNotEmpty() }?.let { put("value", StringUtils2.truncate(100, it)) }
            result?.takeIf { it.isNotEmpty() }?.let { put("content", StringUtils2.truncate(100, it)) }
        }
        Analytics.trackEvent(AnalyticsEvent("keyboard_result_shown", props))
    }

    fun trackResultTapApply(type: Endpoint, isPremiumUser: Boolean, subAction: String?) {
        val props = buildMap<String, String> {
            put("type", type.featureValue)
            put("is_premium", isPremiumUser.toString())
            subAction?.takeIf { it.isNotEmpty() }?.let { put("language", it) }
        }
        Analytics.trackEvent(AnalyticsEvent("keyboard_result_tap_apply", props))
    }

    fun trackTapPaste(tab: KeyboardTabFeature) {
        // When the tab has no endpoint, the event is still sent, but with an empty property map.
        val action: Endpoint? = KeyboardTabFeature.getEndpoint(tab)
        val props = mutableMapOf<String, String>()
        action?.let { props["type"] = it.featureValue }
        Analytics.trackEvent(AnalyticsEvent("keyboard_tap_paste_result", props))
    }

    /** The keyboard intro on home: "Turn on keyboard", "Maybe later", the close button. */
    fun keyboardIntroClick() = trackEvent("keyboard_intro_turn_on_50w")

    fun keyboardIntroLater() = trackEvent("keyboard_intro_later_50w")

    fun keyboardIntroClose() = trackEvent("keyboard_intro_close_50w")

    /**
     * Shared by the three intro methods; it sends the given name with an empty property map.
     */
    fun trackEvent(name: String) {
        Analytics.trackEvent(AnalyticsEvent(name, emptyMap()))
    }
}
