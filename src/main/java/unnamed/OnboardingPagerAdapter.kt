/*
 * Supplies onboarding pages to a ViewPager2 for two activities, and the constructor used decides
 * which kind of fragment each page gets. Each page takes the resource id of the item at its
 * position and receives it through fragment arguments. The mode is fixed at construction, so one
 * adapter never mixes the two page styles.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding8.Onboarding8Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding9.Onboarding9Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter : FragmentStateAdapter {

    /**
     * 0 when built for Onboarding8Activity and 1 for Onboarding9Activity; never changes
     * afterwards.
     */
    private val mode: Int
    private val items: List<OnboardingItem>

    constructor(
        fa: Onboarding8Activity,
        listOnboardingItem: List<OnboardingItem>
    ) : super(fa) {
        mode = 0
        items = listOnboardingItem
    }

    constructor(
        fa: Onboarding9Activity,
        listOnboardingItem: List<OnboardingItem>
    ) : super(fa) {
        mode = 1
        items = listOnboardingItem
    }

    /**
     * Both modes show exactly one page per item.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> items.size
        else -> items.size
    }

    override fun createFragment(position: Int): Fragment = when (mode) {
        0 -> {
            val item = items.getOrNull(position)
            // A position past the end of the list has no item, so -1 is passed as the resource id.
            val resId = item?.resourceId ?: -1
            // In mode 0 only page index 1 is a still image and every other page plays a looping
            // animation; with three items, pages 0 and 2 animate and page 1 shows an image.
            if (position == 1) {
                ImageOnboardingFragment().apply {
                    arguments = Bundle().apply {
                        putInt("INT_RESOURCE_IMAGE", resId)
                    }
                }
            } else {
                AnimatedOnboardingFragment().apply {
                    arguments = Bundle().apply {
                        putInt("INT_ANIM_RES", resId)
                        putBoolean("BOOLEAN_IS_LOOP_ANIMATION", true)
                    }
                }
            }
        }

        else -> SimpleImageOnboardingFragment().apply {
            // Mode 1 shows a still image on every page, using the same -1 fallback for a missing
            // item.
            val item = items.getOrNull(position)
            val resId = item?.resourceId ?: -1
            arguments = Bundle().apply {
                putInt("INT_RESOURCE_IMAGE", resId)
            }
        }
    }
}
