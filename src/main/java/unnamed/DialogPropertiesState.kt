/*
 * Holds dialog window settings in which only dismissOnBackPress can vary. The secure policy is
 * always Inherit and click-outside dismissal is always true, so in practice two instances differ
 * only in the back-press flag.
 */
package unnamed

import androidx.compose.ui.window.SecureFlagPolicy

class DialogPropertiesState(dismissOnBackPress: Boolean = true) {
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit
    val dismissOnBackPress: Boolean = dismissOnBackPress
    val dismissOnClickOutside: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogPropertiesState) return false

        if (securePolicy != other.securePolicy) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        return true
    }

    /**
     * The hash is built from the same three fields that equals compares, so equal instances always
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = securePolicy.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        // Two further components are always null and only add their 31 multipliers (31 * 31 * 31).
        result = 29791 * result + dismissOnClickOutside.hashCode()
        return result
    }
}
