package co.solvaza.library.objects

import com.google.gson.annotations.SerializedName

/** The forced update settings from remote config (see TypeForceUpdate for type). */
data class ForceUpdateModel(
    @SerializedName("usePriority")
    val usePriority: Boolean = false,
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean = false,
    @SerializedName("isRequire")
    val isRequire: Boolean = false,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("endVersion")
    val endVersion: Int = 0,
)
