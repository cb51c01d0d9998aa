/*
 * Gson-mapped settings for each endpoint; every field is nullable, so a key missing from the JSON
 * reads as null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Entries are matched to an Endpoint by comparing name with the endpoint's key.
 */
data class EndpointConfig(
    @SerializedName("name")
    val name:String?,
    @SerializedName("endpointName")
    val endpointName:String?,
    @SerializedName("model")
    val model:String?,
    @SerializedName("version")
    val version:Int?,
    @SerializedName("character_limit")
    val characterLimit:Int?,
    @SerializedName("max_tokens")
    val maxToken:Int?,
    @SerializedName("prompt")
    val prompt:String?,
)
