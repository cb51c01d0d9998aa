/*
 * Serves one page per PagerItem. Position 1 shows a static image, and every other position plays a
 * looping animation from the same imageRes.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import unnamed.PagerItem

class Ob8PagerAdapter(
    fa: FragmentActivity,
    private val listOnboardingItem: List<PagerItem>
) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = listOnboardingItem.size

    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
    }

    override fun createFragment(position: Int): Fragment {
        val item = listOnboardingItem.getOrNull(position)
        // A position outside the list gets -1, which both page fragments treat as "load nothing".
        val imgRes = item?.imageRes ?: INT_RESOURCE_IMAGE_UNKNOWN

        return when (position) {
            1 -> Ob8ImageContentFragment.newInstance(imgRes)
            else -> Ob8AnimationFragment.newInstance(imgRes, isLoopAnimation = true)
        }
    }
}
