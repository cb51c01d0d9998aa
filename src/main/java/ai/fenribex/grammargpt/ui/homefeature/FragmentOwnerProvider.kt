package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment

import unnamed.ZeroArgFunction

class FragmentOwnerProvider(
    private val fragment: Fragment,
) : ZeroArgFunction {
    /**
     * Returns the same fragment instance passed in, on every call.
     */
    override fun invoke(): Fragment = fragment
}
