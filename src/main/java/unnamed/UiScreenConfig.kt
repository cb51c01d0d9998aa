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
) {
    fun isHintPlaceCenter(): Boolean = hintPlaceCenter
}

/** Parses the uiScreenConfig value; an empty or malformed one gives the in-app defaults. */
fun parseUiScreenConfig(raw: String): UiScreenConfig =
    (raw.ifEmpty { AppConfigDefaults.uiSettingsConfig }).tolerateJsonParsingError<UiScreenConfig>()
        ?: AppConfigDefaults.uiSettingsConfig.tolerateJsonParsingError<UiScreenConfig>()
        ?: UiScreenConfig()
