/*
 * Holds fallback settings that Gson fills from the JSON keys named in the annotations. Every field
 * is nullable, and two getters expose fields under other names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FallbackConfig(

    @SerializedName("isFallbackEnabled")
    val isFallbackEnabled: Boolean? = null,

    @SerializedName("jwtParam")
    val jwtParam: JwtParamConfig? = null,

    @SerializedName("endpointConfig")
    val endpointConfigList: List<EndpointConfig>? = null,
) {
    /** The names the current repositories read these under. */
    val fallbackEnabled: Boolean? get() = isFallbackEnabled
    val endpointConfig: List<EndpointConfig>? get() = endpointConfigList
}
