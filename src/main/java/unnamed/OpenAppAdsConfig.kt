/*
 * Gson-mapped settings for open-app ads: each private field is filled from the JSON key of the
 * same name and stays null when the key is missing. Callers read the values only through the
 * getters. equals, hashCode and toString cover all five fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class OpenAppAdsConfig {
    @SerializedName("isOpenAppAds")
    private var isOpenAppAds: Boolean? = null

    @SerializedName("coldStartType")
    private var coldStartType: String? = null

    @SerializedName("isLoop")
    private var isLoop: Boolean? = null

    @SerializedName("countOpenApp")
    private var countOpenApp: Int? = null

    @SerializedName("isRunningForeground")
    private var isRunningForeground: Boolean? = null

    /**
     * Each getter returns the nullable field as is, so callers must handle null for any key absent
     * from the JSON.
     */
    fun getColdStartType(): String? {
        return coldStartType
    }

    fun getCountOpenApp(): Int? {
        return countOpenApp
    }

    fun getIsLoop(): Boolean? {
        return isLoop
    }

    fun getIsOpenAppAds(): Boolean? {
        return isOpenAppAds
    }

    fun getIsRunningForeground(): Boolean? {
        return isRunningForeground
    }

    /**
     * Two configs are equal when all five fields match, where null equals null and boxed numbers
     * and booleans compare by value, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenAppAdsConfig) return false

        if (isOpenAppAds != other.isOpenAppAds) return false
        if (coldStartType != other.coldStartType) return false
        if (isLoop != other.isLoop) return false
        if (countOpenApp != other.countOpenApp) return false
        if (isRunningForeground != other.isRunningForeground) return false

        return true
    }

    /**
     * Uses the usual 31 multiplier with 0 for a null field, so equal configs always hash alike; a
     * config with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = isOpenAppAds?.hashCode() ?: 0
        result = 31 * result + (coldStartType?.hashCode() ?: 0)
        result = 31 * result + (isLoop?.hashCode() ?: 0)
        result = 31 * result + (countOpenApp?.hashCode() ?: 0)
        result = 31 * result + (isRunningForeground?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpenAppAds(isOpenAppAds=$isOpenAppAds, coldStartType=$coldStartType, isLoop=$isLoop, countOpenApp=$countOpenApp, isRunningForeground=$isRunningForeground)"
    }

}
