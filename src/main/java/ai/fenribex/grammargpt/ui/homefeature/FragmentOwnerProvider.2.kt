package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the fragment itself, so it acts as its own owner.
     */
    override fun invoke(): Fragment = fragment
}
