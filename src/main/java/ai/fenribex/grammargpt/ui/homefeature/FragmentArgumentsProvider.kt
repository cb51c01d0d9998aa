/*
 * Supplier that reads the fragment's argument bundle on each call and returns it. It throws
 * IllegalStateException when the fragment has no arguments.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Bundle

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        val arguments = fragment.arguments
        if (arguments == null) {
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
        return arguments
    }
}
