/*
 * Holds the ad unit identifiers for several ad formats, plus a default flag, as read from JSON.
 * Gson fills the private nullable fields through their SerializedName keys, and the rest of the
 * program reads them only through the getters, since there are no setters. equals and hashCode
 * both use all nine fields, so two items parsed from the same JSON values compare equal and hash
 * alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AdsItem {
    /**
     * Each key matches its field name, and a key missing from the JSON leaves the field null.
     */
    @SerializedName("adsType")
    private var adsType: String? = null

    @SerializedName("bannerId")
    private var bannerId: String? = null

    @SerializedName("inlineBannerId")
    private var inlineBannerId: String? = null

    @SerializedName("interstitialUnitId")
    private var interstitialUnitId: String? = null

    @SerializedName("fullScreenNativeId")
    private var fullScreenNativeId: String? = null

    @SerializedName("rewardAdsId")
    private var rewardAdsId: String? = null

    @SerializedName("openAppAdsId")
    private var openAppAdsId: String? = null

    @SerializedName("interSplashId")
    private var interSplashId: String? = null

    /**
     * Nullable, so a missing key (null) can be told apart from an explicit false.
     */
    @SerializedName("isDefault")
    private var isDefault: Boolean? = null

    fun getAdsType(): String? {
        return adsType
    }

    fun getBannerId(): String? {
        return bannerId
    }

    fun getFullScreenNativeId(): String? {
        return fullScreenNativeId
    }

    fun getInlineBannerId(): String? {
        return inlineBannerId
    }

    fun getInterSplashId(): String? {
        return interSplashId
    }

    /**
     * Two items are equal only when all nine fields match, with null equal to null.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsItem) return false

        if (adsType != other.adsType) return false
        if (bannerId != other.bannerId) return false
        if (inlineBannerId != other.inlineBannerId) return false
        if (interstitialUnitId != other.interstitialUnitId) return false
        if (fullScreenNativeId != other.fullScreenNativeId) return false
        if (rewardAdsId != other.rewardAdsId) return false
        if (openAppAdsId != other.openAppAdsId) return false
        if (interSplashId != other.interSplashId) return false
        if (isDefault != other.isDefault) return false

        return true
    }

    fun getInterstitialUnitId(): String? {
        return interstitialUnitId
    }

    fun getOpenAppAdsId(): String? {
        return openAppAdsId
    }

    fun getRewardAdsId(): String? {
        return rewardAdsId
    }

    /**
     * Folds the same nine fields as equals, multiplying by 31 at each step, with 0 for each null
     * field. An item with every field null therefore hashes to 0.
     */
    override fun hashCode(): Int {
        var result = adsType?.hashCode() ?: 0
        result = 31 * result + (bannerId?.hashCode() ?: 0)
        result = 31 * result + (inlineBannerId?.hashCode() ?: 0)
        result = 31 * result + (interstitialUnitId?.hashCode() ?: 0)
        result = 31 * result + (fullScreenNativeId?.hashCode() ?: 0)
        result = 31 * result + (rewardAdsId?.hashCode() ?: 0)
        result = 31 * result + (openAppAdsId?.hashCode() ?: 0)
        result = 31 * result + (interSplashId?.hashCode() ?: 0)
        result = 31 * result + (isDefault?.hashCode() ?: 0)
        return result
    }

    fun getIsDefault(): Boolean? {
        return isDefault
    }

    override fun toString(): String {
        return "AdsItem(adsType=$adsType, bannerId=$bannerId, inlineBannerId=$inlineBannerId, interstitialUnitId=$interstitialUnitId, fullScreenNativeId=$fullScreenNativeId, rewardAdsId=$rewardAdsId, openAppAdsId=$openAppAdsId, interSplashId=$interSplashId, isDefault=$isDefault)"
    }

}
