/*
 * Gson-mapped extras for each endpoint: separate premium and non-premium character limits plus
 * promotion flags, all nullable.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * The name is compared with an Endpoint key to select the entry.
 */
data class EndpointExtConfig(
    @SerializedName("name")
    val name:String?,
    @SerializedName("character_limit_premium")
    val characterLimitPremium:Int?,
    @SerializedName("character_limit_not_premium")
    val characterLimitNotPremium:Int?,
    @SerializedName("isPromoted")
    val isPromoted:Boolean?,
    @SerializedName("isIconPromoted")
    val isIconPromoted:Boolean?
)
