/*
 * Pages over an array of onboarding items and creates one fragment per position, with the fragment
 * class chosen by the pager type. Every fragment receives the item's resource id, except survey
 * pages, which receive their position.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.ui.onboarding.onboarding10.Onboarding10GuidelineFragment
import ai.fenribex.grammargpt.ui.onboarding.onboarding10.Onboarding10SurveyFragment
import ai.fenribex.grammargpt.ui.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupStepFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ScreenSlidePagerAdapter(
    fa: FragmentActivity,
    private val listOnboardingItem: Array<OnboardingItem>,
    private val type: ScreenSlidePagerType = ScreenSlidePagerType.ONBOARDING,
    private val isLoopAnimation: Boolean = true
) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = listOnboardingItem.size

    override fun createFragment(position: Int): Fragment {
        val row = listOnboardingItem.getOrNull(position)
        // A position past the end of the array gives -1. OnboardingPageFragment and
        // OnboardingAnimFragment treat that value as unknown.
        val resId = row?.resId ?: -1

        return when (type) {
            ScreenSlidePagerType.ONBOARDING -> OnboardingPageFragment.newInstance(resId)
            ScreenSlidePagerType.DIRECT_STORE -> DirectStorePageFragment.newInstance(resId)
            ScreenSlidePagerType.ONBOARDING10 -> {
                // Example: with five items, positions 0, 1 and 2 are guideline pages, and
                // positions 3 and 4 are survey pages.
                if (position < 3) {
                    return Onboarding10GuidelineFragment.newInstance(resId)
                }
                return Onboarding10SurveyFragment.newInstance(position)
            }
            ScreenSlidePagerType.ONBOARDING2 -> Onboarding2PageFragment.newInstance(resId)
            // Only the first page is animated, and every later page uses the ONBOARDING2 page
            // fragment.
            ScreenSlidePagerType.ONBOARDING3 -> {
                if (position == 0) {
                    OnboardingAnimFragment.newInstance(resId)
                } else  {
                    Onboarding2PageFragment.newInstance(resId)
                }

            }

            ScreenSlidePagerType.KEYBOARD_SETUP -> OnboardingKeyboardSetupStepFragment.newInstance(resId)

            // Only these two types pass isLoopAnimation. The first page of ONBOARDING3 always
            // loops through the default.
            ScreenSlidePagerType.ONBOARDING5, ScreenSlidePagerType.ONBOARDING6 -> OnboardingAnimFragment.newInstance(resId, isLoopAnimation)
        }
    }
}
