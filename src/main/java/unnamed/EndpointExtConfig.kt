/*
 * Holds one endpoint's display settings read from JSON under Gson field names. Every field is
 * optional and stays null when it is absent. Equality, hashing and toString cover all five fields,
 * including the two private promotion flags.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class EndpointExtConfig(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("character_limit_premium")
    val characterLimitPremium: Int? = null,
    @SerializedName("character_limit_not_premium")
    val characterLimitNotPremium: Int? = null,
    @SerializedName("isPromoted")
    private val isPromoted: Boolean? = null,
    @SerializedName("isIconPromoted")
    private val isIconPromoted: Boolean? = null,
) {
    /**
     * Two configs are equal only if all five fields match, with null matching null, which keeps
     * equals consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointExtConfig) return false

        if (name != other.name) return false
        if (characterLimitPremium != other.characterLimitPremium) return false
        if (characterLimitNotPremium != other.characterLimitNotPremium) return false
        if (isPromoted != other.isPromoted) return false
        if (isIconPromoted != other.isIconPromoted) return false

        return true
    }

    /**
     * Folds the same fields in the same order with multiplier 31, counting null as 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (characterLimitPremium?.hashCode() ?: 0)
        result = 31 * result + (characterLimitNotPremium?.hashCode() ?: 0)
        result = 31 * result + (isPromoted?.hashCode() ?: 0)
        result = 31 * result + (isIconPromoted?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EndpointExtConfig(name=$name, characterLimitPremium=$characterLimitPremium, characterLimitNotPremium=$characterLimitNotPremium, isPromoted=$isPromoted, isIconPromoted=$isIconPromoted)"
    }
}
