/*
 * Feeds ViewPager2 one Ob9ImageFragment per onboarding item, so there is one page for each list
 * entry.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding9

import ai.fenribex.grammargpt.models.OnboardingItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class Ob9PagerAdapter(
    fa: FragmentActivity,
    private val listOnboardingItem: List<OnboardingItem>
) : FragmentStateAdapter(fa) {
    companion object {
        /**
         * Means "no image". Ob9ImageFragment checks for this value and then skips setting the
         * image.
         */
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
    }

    override fun getItemCount(): Int = listOnboardingItem.size

    override fun createFragment(position: Int): Fragment {
        // Because of getOrNull, a position outside the list gives a fragment with the "no image"
        // value instead of an exception.
        return Ob9ImageFragment.newInstance(
            listOnboardingItem.getOrNull(position)?.resId ?: INT_RESOURCE_IMAGE_UNKNOWN
        )
    }
}
