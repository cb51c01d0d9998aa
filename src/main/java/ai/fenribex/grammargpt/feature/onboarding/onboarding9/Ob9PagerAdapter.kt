/*
 * Gives a ViewPager2 one Ob9ImageFragment for each PagerItem and passes that item's resId as the
 * page image.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import unnamed.PagerItem

class Ob9PagerAdapter(fa: FragmentActivity, private val listOnboardingItem: List<PagerItem>) :
    FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return listOnboardingItem.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no item falls back to -1, which Ob9ImageFragment reads as "no image".
        return Ob9ImageFragment.newInstance(listOnboardingItem.getOrNull(position)?.resId ?: INT_RESOURCE_IMAGE_UNKNOWN)
    }

    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
    }
}
