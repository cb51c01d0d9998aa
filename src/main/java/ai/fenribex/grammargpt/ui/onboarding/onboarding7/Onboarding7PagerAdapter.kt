/*
 * Supplies the four onboarding pages and collects their answers: the second page reports persona,
 * the third purpose, and the fourth forwards its animation-end flag to onAnimationOnPage4End.
 * Callbacks are attached in createFragment and again whenever the activity's fragment manager
 * creates a fragment view, so restored fragments that bypass createFragment are reconnected too.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class Onboarding7PagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    var purpose: String? = null
    var persona: String? = null
    /**
     * Copied into the fourth fragment when it is created or its view is made, so it must be
     * assigned before then; later reassignment does not reach an existing fragment.
     */
    var onAnimationOnPage4End: ((Boolean) -> Unit)? = null

    init {
        fa.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    when (f) {
                        is Ob7SecondFragment -> f.onPageFinish = { persona = it }
                        is Ob7ThirdFragment -> f.onPageFinish = { purpose = it }
                        is Ob7ForthFragment -> f.onAnimationEnd = onAnimationOnPage4End
                    }
                }
            }, false
        )
    }
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> Ob7FirstFragment()
            1 -> Ob7SecondFragment().apply { onPageFinish = { persona = it }}
            2 -> Ob7ThirdFragment().apply { onPageFinish = { purpose = it }}
            // Any position outside 0..3 falls back to the first page.
            3 -> Ob7ForthFragment().apply { onAnimationEnd = onAnimationOnPage4End }
            else -> Ob7FirstFragment()

        }
    }
}
