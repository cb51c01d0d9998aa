/*
 * Bundles a view, a reveal-left flag and a fade band fraction.
 */
package unnamed

import android.view.View

data class RevealTarget(
    val view: View,
    val revealLeft: Boolean,
    val fadeBandFraction: Float,
)
