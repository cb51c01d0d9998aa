/*
 * Zero-argument function that returns the fragment it was built with.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment


class FragmentOwnerProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
