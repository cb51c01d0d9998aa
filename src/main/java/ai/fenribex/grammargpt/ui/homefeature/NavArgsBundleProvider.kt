/*
 * Returns the fragment's arguments bundle and throws IllegalStateException, naming the fragment,
 * when no arguments are set.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Bundle

import androidx.fragment.app.Fragment


class NavArgsBundleProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        return checkNotNull(fragment.arguments) { "Fragment $fragment has null arguments" }
    }
}
