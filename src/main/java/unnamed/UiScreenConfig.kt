package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Home screen settings from remote config (key uiScreenConfig); absent keys keep the defaults of
 * AppConfigDefaults.uiSettingsConfig (-1 means never).
 */
class UiScreenConfig(
    @SerializedName("uiVersion")
    val uiVersion: Int = 0,
    @SerializedName("isHintPlaceCenter")
    private val hintPlaceCenter: Boolean = false,
    @SerializedName("countToShowLimitedMessage")
    val countToShowLimitedMessage: Int = -1,
    @SerializedName("countToShowDiscountBannerAds")
    val countToShowDiscountBannerAds: Int = -1,
    @SerializedName("countToShowBottomBannerAds")
    val countToShowBottomBannerAds: Int = -1,
    @SerializedName("isVoiceBlocked")
    private val voiceBlocked: Boolean = false,
    @SerializedName("isTextRecognitionBlocked")
    private val textRecognitionBlocked: Boolean = false,
    @SerializedName("paraphraseConfig")
    val paraphraseConfig: ParaphraseConfig? = null,
) {
    fun isHintPlaceCenter(): Boolean = hintPlaceCenter

    /** The count of successful requests from which a free user sees the limited message. */
    fun freeRequestLimit(): Int = countToShowLimitedMessage

    fun requiresPremiumForVoice(): Boolean = voiceBlocked

    fun requiresPremiumForScan(): Boolean = textRecognitionBlocked
}

/** Parses the uiScreenConfig value; an empty or malformed one gives the in-app defaults. */
fun parseUiScreenConfig(raw: String): UiScreenConfig =
    (raw.ifEmpty { AppConfigDefaults.uiSettingsConfig }).tolerateJsonParsingError<UiScreenConfig>()
        ?: AppConfigDefaults.uiSettingsConfig.tolerateJsonParsingError<UiScreenConfig>()
        ?: UiScreenConfig()
