/*
 * Runs a three-page onboarding with the same structure as the pack 5 flow. Items come from
 * Onboarding6Items, and the adapter uses the ONBOARDING5 type with the looping flag from the PACK6
 * extra config. Swiping and back are both disabled, so the continue button steps through the
 * pages. onPage updates the title and three dots on each selection, and continue on the third page
 * sets RESULT_OK and finishes.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding6Binding
import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.models.OnboardingPack
import ai.fenribex.grammargpt.models.OnboardingPackHelper
import android.app.Activity
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.EdgeToEdgeHelper
import unnamed.Onboarding6Items

class Onboarding6Activity : BaseActivity<ActivityOnboarding6Binding>(ActivityOnboarding6Binding::class.java) {

    private var isFinishingOnboarding = false
    /**
     * Taken from PACK6 at construction; it defaults to true when the config or the flag is
     * missing.
     */
    private val isLoopVideo = (OnboardingPackHelper.getOnboardingExtConfig(OnboardingPack.PACK6)?.isLoopVideo ?: true)

    override fun hasPurchases(isPremium: Boolean) {

    }

    /**
     * Back is ignored on every page.
     */
    override fun onBackPressed() {

    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPage(position)
        }
    }

    private fun getListOnboardingItem(): Array<OnboardingItem> = Onboarding6Items.getItems()
    private fun onPage(position: Int) {
        with(viewbinding) {

            // Every position from 2 upward gets the same closing title.
            txtTitle.text = when (position) {
                0 -> getString(R.string.make_your_world_better_in_one)
                1 -> getString(R.string.use_in_all_app_with_keyboard)
                else -> getString(R.string.more_assistant_beside_typing)
            }

            val selectedIndicators = R.drawable.ic_dot_selected_2
            val normalIndicators = R.drawable.ic_dot_normal_2
            // Three dots, so positions outside 0 to 2 select none.
            mapOf(
                0 to viewDot1,
                1 to viewDot2,
                2 to viewDot3,
            ).forEach { (index, view) ->
                val resId = if (position == index) selectedIndicators else normalIndicators
                view.setBackgroundResource(resId)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        val localViewbinding = viewbinding
        EdgeToEdgeHelper.applyWindowInsets(this, localViewbinding.root)
        localViewbinding.viewPager.apply {
            adapter = ScreenSlidePagerAdapter(
                activity = this@Onboarding6Activity,
                items = getListOnboardingItem(),
                type = ScreenSlidePagerType.ONBOARDING5,
                isLoopVideo = isLoopVideo,
            )
            // Dragging is locked, so the button drives all navigation.
            isUserInputEnabled = false //lock scroll
            registerOnPageChangeCallback(onPageChangeCallback)
        }
        localViewbinding.actionView.apply {
            setText(R.string.continue_str)
            setOnClickListener {
                val nextItem = localViewbinding.viewPager.currentItem + 1
                // The finish point is the fixed count 3. Example: on index 2, nextItem becomes 3
                // and the activity finishes; on index 0, it jumps to 1.
                if (nextItem == 3) {
                    // Repeated taps return here before finish completes, so the result is set
                    // once.
                    if (isFinishingOnboarding) return@setOnClickListener

                    isFinishingOnboarding = true
                    isEnabled = false
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // The jump is immediate, without animation.
                    localViewbinding.viewPager.setCurrentItem(nextItem, false)
                }
            }

        }

        EdgeToEdgeHelper.setSystemBarColor(this, R.color.black)
    }

}
