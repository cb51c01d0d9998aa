/*
 * Gson-mapped counts of how often each in-app popup is shown.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON keys that are missing keep the values 2, 2 and 1.
 */
data class PopupInAppShowConfig(
    @SerializedName("timesShowNotification")
    val timesShowNotification: Int = 2,
    @SerializedName("timesShowParaphrasePromote")
    val timesShowParaphrasePromote: Int = 2,
    @SerializedName("timesShowKeyboardPromote")
    val timesShowPromoteKeyboard: Int = 1
)
