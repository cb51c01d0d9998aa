/*
 * Shows a four-page onboarding in a ViewPager2 whose swiping is turned off, so the continue button
 * is the only way forward, and back is ignored. ScreenSlidePagerAdapter renders the pages from
 * Onboarding5Items with the ONBOARDING5 type, and the PACK5 extra config decides whether their
 * videos loop. Each page change goes through onPage, which picks the title by position and
 * highlights one of four dots. Tapping continue on the fourth page sets RESULT_OK and finishes.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding5Binding
import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.models.OnboardingPack
import ai.fenribex.grammargpt.models.OnboardingPackHelper
import android.app.Activity
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.EdgeToEdgeHelper
import unnamed.Onboarding5Items

class Onboarding5Activity : BaseActivity<ActivityOnboarding5Binding>(ActivityOnboarding5Binding::class.java) {

    private var isFinishingOnboarding = false
    /**
     * Read once when the activity is constructed. If the PACK5 config or its flag is absent,
     * looping defaults to true.
     */
    private val isLoopVideo = (OnboardingPackHelper.getOnboardingExtConfig(OnboardingPack.PACK5)?.isLoopVideo ?: true)

    override fun hasPurchases(isPremium: Boolean) {

    }

    /**
     * Empty override: back is swallowed on every page.
     */
    override fun onBackPressed() {

    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPage(position)
        }
    }

    private fun getListOnboardingItem(): Array<OnboardingItem> = Onboarding5Items.getItems()
    private fun onPage(position: Int) {
        with(viewbinding) {

            // Titles are chosen by position rather than taken from the item. Positions above 3 get
            // an empty title.
            txtTitle.text = when (position) {
                0 -> getString(R.string.grammar_correction_explanation)
                1 -> getString(R.string.use_in_all_app_with_keyboard)
                2 -> getString(R.string.rephrase_sentences)
                3 -> getString(R.string.more_assistant_beside_typing)
                else -> ""
            }

            val selectedIndicators = R.drawable.ic_dot_selected
            val normalIndicators = R.drawable.ic_dot_normal
            // Exactly four dots. A position outside 0 to 3 leaves all of them in the normal state.
            mapOf(
                0 to viewDot1,
                1 to viewDot2,
                2 to viewDot3,
                3 to viewDot4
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
                activity = this@Onboarding5Activity,
                items = getListOnboardingItem(),
                type = ScreenSlidePagerType.ONBOARDING5,
                isLoopVideo = isLoopVideo,
            )
            // With dragging off, pages change only through setCurrentItem from the button.
            isUserInputEnabled = false //lock scroll
            registerOnPageChangeCallback(onPageChangeCallback)
        }
        localViewbinding.tvAction.apply {
            setText(R.string.continue_str)
            setOnClickListener {
                val nextItem = localViewbinding.viewPager.currentItem + 1
                // The end is the fixed count 4, not the list size. Example: on index 3, nextItem
                // is 4, so the activity finishes; on index 1, it moves to 2.
                if (nextItem == 4) {
                    if (isFinishingOnboarding) return@setOnClickListener

                    isFinishingOnboarding = true
                    isEnabled = false
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // false jumps straight to the page with no scroll animation.
                    localViewbinding.viewPager.setCurrentItem(nextItem, false)
                }
            }

        }

        // The system bar color is set last, after insets and views are configured.
        EdgeToEdgeHelper.setSystemBarColor(this, R.color.black)
    }

}
