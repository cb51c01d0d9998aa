/*
 * Watches fragment lifecycles so that whenever any DialogFragment is destroyed, the home fragment
 * schedules keyboard auto-open; all other fragments are ignored.
 */
package unnamed

import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class HomeFragmentLifecycleCallbacks(val homeFragment: FeatureHomeFragment) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is DialogFragment) {
            homeFragment.scheduleAutoOpenKeyboard()
        }
    }
}
