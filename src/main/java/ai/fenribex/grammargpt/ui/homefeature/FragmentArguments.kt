/*
 * Returns the fragment's arguments Bundle, and fails if there are none.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Bundle

import androidx.fragment.app.Fragment

private class FragmentArguments(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle =
        fragment.arguments ?: error("Fragment ${fragment} has null arguments")
}
