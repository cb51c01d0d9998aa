/*
 * Holds two nullable flags read by Gson from the showDSAtLaunch and showDSAtOnboarding keys.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class DirectStoreDisplayConfigs(
    @SerializedName("showDSAtLaunch")
    val showDSAtLaunch: Boolean?,
    @SerializedName("showDSAtOnboarding")
    val showDSAtOnboarding: Boolean?
)
