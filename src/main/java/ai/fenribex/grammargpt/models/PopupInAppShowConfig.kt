/*
 * Gson-mapped limits on how many times each in-app popup is shown.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. The property
 * timesShowPromoteKeyboard reads the JSON key timesShowKeyboardPromote.
 */
data class PopupInAppShowConfig(
    @SerializedName("timesShowNotification")
    val timesShowNotification: Int = 2,
    @SerializedName("timesShowParaphrasePromote")
    val timesShowParaphrasePromote: Int = 2,
    @SerializedName("timesShowKeyboardPromote")
    val timesShowPromoteKeyboard: Int = 1,
)
