/*
 * Supplies the four onboarding pages to a ViewPager2 and collects answers from them. The second
 * and third pages write their results into persona and purpose, and the fourth page gets
 * onAnimationOnPage4End. createFragment wires these callbacks on new fragments, and the lifecycle
 * callback registered in init rewires fragments that are restored without createFragment.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class Onboarding7PagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    /**
     * The current value is copied into the fragment when it is wired. Assign it before page 4 is
     * created, or the fragment keeps the old value.
     */
    var onAnimationOnPage4End: ((isNextToSetupProfileScreen: Boolean) -> Unit)? = null
    /**
     * Holds the second page's result, written when that page pauses.
     */
    var persona: String? = null

    var purpose: String? = null

    init {
        // Pages restored after the activity is recreated skip createFragment, so their callbacks
        // are set again here.
        fa.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    when (f) {
                        is Ob7SecondFragment -> f.onPageFinish = { persona = it }
                        is Ob7ThirdFragment -> f.onPageFinish = { purpose = it }
                        is Ob7ForthFragment -> f.onAnimationEnd = onAnimationOnPage4End
                    }
                }
            }, false
        )
    }

    /**
     * Fixed count, so positions 0 to 3 are the only ones requested.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> Ob7FirstFragment()
            1 -> Ob7SecondFragment().also {
                it.onPageFinish = { data ->
                    persona = data
                }
            }
            2 -> Ob7ThirdFragment().also { fragment ->
                fragment.onPageFinish = { data ->
                    purpose = data
                }
            }
            3 -> Ob7ForthFragment().also {
                it.onAnimationEnd = onAnimationOnPage4End
            }
            else -> {
                // With four items this branch is not reached. It falls back to the first page.
                Ob7FirstFragment()
            }
        }
    }
}
