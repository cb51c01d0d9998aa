/*
 * Function object that returns the same Fragment, the one given to its constructor, on every call.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
