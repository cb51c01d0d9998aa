package unnamed

/**
 * The Amazon APS ids of the remote ads config: the app id and the banner, interstitial and
 * secondary (video) slots. A missing id turns its ad off.
 */
data class AdConfig(
    val appId: String? = null,
    val bannerId: String? = null,
    val interstitialId: String? = null,
    val secondaryId: String? = null,
)
