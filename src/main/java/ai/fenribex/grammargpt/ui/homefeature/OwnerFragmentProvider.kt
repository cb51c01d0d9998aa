/*
 * Supplier that always returns the fragment given at construction.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
