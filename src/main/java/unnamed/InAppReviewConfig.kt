package unnamed

import com.google.gson.annotations.SerializedName

/** Whether the app asks for a Play in-app review (remote key ratingReviewConfig). */
data class InAppReviewConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
) {
    fun canReviewApp(): Boolean = enabled
}
