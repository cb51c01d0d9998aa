/*
 * Defines the actions the humanizer screen and its sheets send up to the view model, the one-shot
 * events sent back, and the analytics helpers those screens call. The tracking helpers build an
 * AnalyticsEvent with a fixed name and string parameters and hand it to Analytics.trackEvent.
 * Voices appear in these events only as a tone name from voiceToneName. PremiumManager and
 * TextLimits are thin delegates to the application and to StringUtils2.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeInputType
import ai.fenribex.grammargpt.core.tracking.HumanizeResultTapType
import ai.fenribex.grammargpt.core.tracking.PageScreen

/** What the user does on the humanizer screen and its sheets. */
sealed interface HumanizerAction

data class InputTextChanged(val text: String) : HumanizerAction
data class CustomVoiceSelected(val voice: HumanizerVoice) : HumanizerAction
data class EditCustomVoice(val draft: CustomVoice, val returnToResult: Boolean) : HumanizerAction
object UnsupportedAction : HumanizerAction
object UnsupportedPayloadAction : HumanizerAction
object HumanizeClicked : HumanizerAction
object InputClicked : HumanizerAction
object BackClicked : HumanizerAction
object NoOpAction : HumanizerAction
object UpgradeClicked : HumanizerAction
/**
 * Also an AiDetectorInputAction, so the AI detector's input screen reuses this same paste action
 * object.
 */
object PasteClicked : HumanizerAction, ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputAction
object ClearTextClicked : HumanizerAction
object InfoClicked : HumanizerAction, ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputAction
object VoiceSheetBack : HumanizerAction
object CreateVoiceBack : HumanizerAction
object CreateVoiceClicked : HumanizerAction
object VoiceSwitchConsumed : HumanizerAction
object CreateVoiceDraftConsumed : HumanizerAction
object CopyAppliedText : HumanizerAction
object HideCopiedToast : HumanizerAction
object ChangeVoiceFromResult : HumanizerAction
object HistoryClicked : HumanizerAction
object NotifySheetsClosed : HumanizerAction
object MenuClicked : HumanizerAction

/** One-shot messages from the humanizer screen's view model to its fragment. */
sealed interface HumanizerEvent

object LimitExceeded : HumanizerEvent
object StartHumanize : HumanizerEvent
/**
 * Also a CreateVoiceEffect, so the create-voice flow can emit this same back navigation.
 */
object NavigateBack : HumanizerEvent, CreateVoiceEffect
object OpenUpgrade : HumanizerEvent
object PasteText : HumanizerEvent
object SheetsClosed : HumanizerEvent
object OpenHistory : HumanizerEvent
object OpenMenu : HumanizerEvent
data class CopyToClipboard(val text: String) : HumanizerEvent

/** The humanizer's tracking and its character limit. */
object HumanizerUtils {
    /**
     * Presets report their API key, and every other voice kind reports the single label "custom",
     * so separate custom voices share one tone value in analytics.
     */
    fun voiceToneName(voice: HumanizerVoice): String = when (voice) {
        is PresetVoice -> voice.preset.apiKey
        else -> "custom"
    }

    /**
     * The input text goes through StringUtils2.truncate with 99 before it is sent, and the word
     * count is sent as a string: for example, 42 becomes "42".
     */
    fun trackHumanize(screen: PageScreen, value: String, inputType: HumanizeInputType, wordInput: Int, voice: HumanizerVoice) =
        Analytics.trackEvent(
            AnalyticsEvent(
                "humanize_click_check",
                mapOf(
                    "page_name" to screen.value,
                    "value" to StringUtils2.truncate(99, value),
                    "type" to inputType.value,
                    "word_input" to wordInput.toString(),
                    "tone" to voiceToneName(voice),
                ),
            ),
        )

    fun trackVoiceSelected(voice: HumanizerVoice, screen: PageScreen) =
        Analytics.trackEvent(AnalyticsEvent("humanize_voice_select", mapOf("tone" to voiceToneName(voice), "page_name" to screen.value)))

    /**
     * The type and usage_context values are fixed to "humanize" and "in_app" whatever the caller
     * passes, and itemNumber is sent as a string.
     */
    fun trackCopy(voice: HumanizerVoice, itemNumber: Int, screen: PageScreen) =
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_humanize_tap_copy",
                mapOf(
                    "type" to "humanize",
                    "usage_context" to "in_app",
                    "page_name" to screen.value,
                    "item_number" to itemNumber.toString(),
                    "tone" to voiceToneName(voice),
                ),
            ),
        )

    /** The tone name the humanize events carry. */
    fun toneLabel(voice: HumanizerVoice): String = voiceToneName(voice)

    fun trackResultTap(type: HumanizeResultTapType) =
        Analytics.trackEvent(AnalyticsEvent("result_tap_humanize", mapOf("type" to type.value)))

    /**
     * itemNumber is sent as a string beside the tone name of the voice whose variation is shown.
     */
    fun trackVariationShown(voice: HumanizerVoice, itemNumber: Int) =
        Analytics.trackEvent(AnalyticsEvent("humanizer_result_view", mapOf("tone" to voiceToneName(voice), "item_number" to itemNumber.toString())))

    /** Remote config's limit for the humanize endpoint, else 1000. */
    fun getCharacterLimit(isPremium: Boolean): Int = AppUtilities.findEndpointConfig(Endpoint.HUMANIZE)?.characterLimit ?: 1000
}

/** Taps on a tool's input and upgrade button. */
object EndpointTracking {
    /**
     * Both endpoint events carry the Endpoint's key and the page name, and they differ only in the
     * event name.
     */
    fun trackInputClick(endpoint: Endpoint, screen: PageScreen) =
        Analytics.trackEvent(AnalyticsEvent("input_click", mapOf("endpoint" to endpoint.key, "page_name" to screen.value)))

    fun trackUpgradeClick(endpoint: Endpoint, screen: PageScreen) =
        Analytics.trackEvent(AnalyticsEvent("upgrade_click", mapOf("endpoint" to endpoint.key, "page_name" to screen.value)))
}

object AnalyticsLogger {
    fun log(event: AnalyticsEvent) = Analytics.trackEvent(event)

    // A screen view is the page_access event the screens send (page_name, is_premium).
    fun log(screen: PageScreen) = logScreen(screen)

    /**
     * The premium flag is read from PremiumManager when the event is logged, so it reflects the
     * status at that moment.
     */
    fun logScreen(screen: PageScreen) =
        log(AnalyticsEvent("page_access", mapOf("page_name" to screen.value, "is_premium" to PremiumManager.isPremium().toString())))
}

/** The user's premium status as the app holds it. */
object PremiumManager {
    /**
     * Returns the object itself, for callers that use an instance-style accessor.
     */
    fun getInstance(): PremiumManager = this
    fun isPremium(): Boolean = MainApplication.instance.isPremiumAccount()
}

object TextLimits {
    /**
     * The maximum length comes first and the text second, the same order StringUtils2.truncate
     * takes.
     */
    fun truncate(maxLength: Int, text: String): String = StringUtils2.truncate(maxLength, text)
}
