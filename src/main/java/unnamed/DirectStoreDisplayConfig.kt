package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Where the splash shows a direct store (remote key directStoreDisplayConfigs). Absent keys leave
 * a flag false and the persona map null.
 */
data class DirectStoreDisplayConfig(
    @SerializedName("showDSAtLaunch")
    val launchEnabled: Boolean = false,
    @SerializedName("showDSAtOnboarding")
    val onboardingEnabled: Boolean = false,
    @SerializedName("launchDiscountEnabled")
    val launchDiscountEnabled: Boolean = false,
    @SerializedName("personaDsMap")
    val personaDsMap: PersonaDsMap? = null,
    /** The store the onboarding opens; its entry is listed last when the onboarding opens another. */
    @SerializedName("storeName")
    val storeName: String? = null,
)

/** The name ConverterFunction parses the display config under. */
typealias ItemHolder = DirectStoreDisplayConfig
