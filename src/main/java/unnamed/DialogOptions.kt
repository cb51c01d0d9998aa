/*
 * Holds the window settings for a dialog and compares them by value, so two option sets with the
 * same settings count as equal.
 */
package unnamed

import androidx.compose.ui.window.SecureFlagPolicy

class DialogOptions(
    val dismissOnBackPress: Boolean,
    val dismissOnClickOutside: Boolean,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    val focusable: Boolean,
    val decorFitsSystemWindows: Boolean,
) {
    val flags: Int = 2
    val providerTag : String = ""

    /**
     * Equality covers the five constructor settings and flags, and leaves providerTag out of the
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogOptions) return false
        return dismissOnBackPress == other.dismissOnBackPress &&
                dismissOnClickOutside == other.dismissOnClickOutside &&
                securePolicy == other.securePolicy &&
                focusable == other.focusable &&
                decorFitsSystemWindows == other.decorFitsSystemWindows &&
                flags == other.flags &&
                null == null
    }

    /**
     * Folds the same fields as equals with the usual 31 multiplier, so equal instances always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        result = 31 * result + flags
        return 31 * result
    }
}
