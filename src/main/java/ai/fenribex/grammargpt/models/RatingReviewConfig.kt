/*
 * Gson-mapped rating and in-app review settings read from the same-named JSON keys; every field is
 * nullable, so callers must treat an absent key as null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class RatingReviewConfig(
    @SerializedName("isDisplayRatingReview")
    val isDisplayRatingReview: Boolean?,

    @SerializedName("displayAfterAPISuccessful")
    val displayAfterAPISuccessful: Int?,

    @SerializedName("isLoop")
    val isLoop: Boolean?,

    @SerializedName("isDisplayInAppReviewAfterOpenApp")
    val isDisplayInAppReviewAfterOpenApp: Boolean?,

    @SerializedName("isDisplayInAppReviewAfterLastFreeUsage")
    val isDisplayInAppReviewAfterLastFreeUsage: Boolean?,
)
