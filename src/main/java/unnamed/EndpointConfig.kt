/*
 * Holds one endpoint configuration parsed by Gson, with @SerializedName mapping JSON keys such as
 * max_tokens onto the properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves keys absent from the JSON as null.
 */
data class EndpointConfig constructor(
    @SerializedName("name") val name: String?,
    @SerializedName("endpointName") val endpointName: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("version") val version: Int?,
    @SerializedName("character_limit") val characterLimit: Int?,
    @SerializedName("max_tokens") val maxToken: Int?,
    @SerializedName("prompt") val prompt: String?,

)
