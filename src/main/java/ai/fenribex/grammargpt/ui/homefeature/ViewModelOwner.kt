/*
 * A function object that returns the wrapped fragment every time it is called.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment

class ViewModelOwner(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
