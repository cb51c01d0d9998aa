/*
 * An onboarding screen that pages through the view model's step items in a ViewPager2 placed
 * inside a scroll view. The view model's uiState drives the title, description, action label, skip
 * link and five dot indicators, and clicks are passed back to the view model. Events from the view
 * model become toasts, page changes, or a finish with an OK result. The pager's height follows the
 * measured height of the current page's item view. A global layout listener pads the scroll view
 * while the soft keyboard is open, and scrollToView scrolls a given view into the space above it.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding10Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setOnSafeClick
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ui.onboarding.ScreenSlidePagerAdapter
import ai.fenribex.grammargpt.ui.onboarding.ScreenSlidePagerType
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.solvaza.library.extension.showToast
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EdgeToEdgeHelper
import unnamed.ImageLoaderHelper
import unnamed.ToastHelper

class Onboarding10Activity : BaseActivity<ActivityOnboarding10Binding>(ActivityOnboarding10Binding::class.java) {

    /**
     * Restored in onCreate and written back in onSaveInstanceState under KEY_PENDING_REQUEST, with
     * REQUEST_CODE_NONE (0) as the default when there is no saved state.
     */
    private var pendingRequestCode: Int = REQUEST_CODE_NONE

    /**
     * The guard skips setting a result on an activity that is already finishing or destroyed, so a
     * repeated Finish event does not call finish again. The caller receives
     * EXTRA_REQUIRE_KEYBOARD_SETUP set to true.
     */
    internal fun finishWithResult() {
        if (!isFinishing && !isDestroyed) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(
                    "EXTRA_REQUIRE_KEYBOARD_SETUP", true
                )
            })
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PENDING_REQUEST, pendingRequestCode)
    }

    /**
     * Back moves one page back with a smooth scroll. On page 0 the press does nothing, because
     * super.onBackPressed is not called.
     */
    override fun onBackPressed() {

        val viewPager = viewbinding.viewPager
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }

    }

    override fun hasPurchases(isPremium: Boolean) {

    }

    private val viewModel: Onboarding10ViewModel by viewModel()

    /**
     * Every selection is reported to the view model. The height is re-measured on selection and
     * again once scrolling settles to idle, because the selected page's view holder may not be
     * laid out yet at selection time.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                updateHeight()
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.onPageSelected(position)
            updateHeight()
        }
    }


    /**
     * The pager gets its adapter before the observers start, so a SetPage event always finds pages
     * to scroll to.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        setupUI()
        setupViewPager()
        setupObservers()
        setupListeners()
    }

    private fun setupListeners() {
        viewbinding.viewAction.root.setOnSafeClick {
            viewModel.onActionButtonClick()
        }

        viewbinding.tvSkipPersonalization.setOnSafeClick {
            viewModel.onSkipPersonalizationClick()
        }
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity stops and relaunched when it starts
            // again. collectLatest drops a stale state render, while events are collected one by
            // one, in order.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collectLatest { state ->
                        updateStepContent(state.stepIndex)
                    }
                }

                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is Onboarding10Event.ShowError -> {
                                ToastHelper.show(null, null, event.throwable)
                            }

                            is Onboarding10Event.ShowToast -> {
                                showToast(getString(event.messageRes))
                            }

                            is Onboarding10Event.ShowMessage -> {
                                val tagTitle = getString(event.titleRes)
                                // Each resource becomes its string, except R.string.other, which
                                // is replaced by the free text in event.otherText. For example,
                                // argRes [A, other] with otherText "x" gives "A, x". An empty
                                // argRes gives null tags.
                                val messages = event.argRes.map { res ->
                                    if (res == R.string.other) {
                                        event.otherText
                                    } else {
                                        getString(res)
                                    }
                                }
                                val tags = if (messages.isNotEmpty()) {
                                    messages.joinToString(", ")
                                } else {
                                    null
                                }
                                ToastHelper.show(tagTitle, tags, null)
                            }

                            is Onboarding10Event.SetPage -> {
                                viewbinding.viewPager.setCurrentItem(
                                    event.position,
                                    event.smoothScroll
                                )
                            }

                            is Onboarding10Event.Finish -> {
                                finishWithResult()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupUI() {
        EdgeToEdgeHelper.applyEdgeToEdge(this, viewbinding.root)

        with(viewbinding.viewAction) {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            txtTitle.typeface = Typeface.DEFAULT_BOLD
            txtTitle.isAllCaps = true
            viewBackground.setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_16)
        }

        // Captured by the listener lambda, so it persists across layout passes and records whether
        // the previous pass saw the keyboard open.
        var keyboardOpen = false
        viewbinding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            viewbinding.root.getWindowVisibleDisplayFrame(r)
            val screenHeight = viewbinding.root.rootView.height
            // The keyboard height is the root view's height minus the bottom of the visible frame.
            // With a height of 2000 and r.bottom of 1200, 800 exceeds 300 (15%), so the bottom
            // padding becomes 800/2+100 = 500.
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.15) { // Keyboard is opened
                viewbinding.scrollView.setPadding(0, 0, 0, keypadHeight / 2 + 100)
                keyboardOpen = true

            } else {
                viewbinding.scrollView.setPadding(0, 0, 0, 0)
                // Focus is cleared only on the pass where the keyboard goes from open to closed,
                // not on every layout with the keyboard hidden.
                if (keyboardOpen) currentFocus?.clearFocus()
                keyboardOpen = false
            }
        }
    }

    private fun setupViewPager() {
        val viewPager = viewbinding.viewPager
        // The adapter uses the same stepItems list that updateStepContent indexes by stepIndex.
        viewPager.adapter =
            ScreenSlidePagerAdapter(this, viewModel.stepItems, ScreenSlidePagerType.ONBOARDING10)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun updateStepContent(stepIndex: Int) {
        // A stepIndex outside stepItems returns early and leaves every view unchanged.
        val stepItem = viewModel.stepItems.getOrNull(stepIndex) ?: return

        viewbinding.tvTitle.text = getString(stepItem.textDescriptionId)
        viewbinding.tvDescription.text = getString(stepItem.textSubTitle)
        viewbinding.viewAction.txtTitle.text = getString(stepItem.textActionId)

        // Show/hide skip button based on step
        if (Onboarding10Step.fromIndex(stepIndex) == Onboarding10Step.SURVEY_PERSONA) {
            viewbinding.tvSkipPersonalization.show()
        } else {
            viewbinding.tvSkipPersonalization.hide()
        }

        // Adjust ViewPager bottom constraint
        val constraintSet = ConstraintSet()
        // The root's current constraints are cloned, then the pager's bottom is re-anchored. On
        // the SURVEY_PERSONA step it attaches to the top of the skip link, otherwise to the top of
        // the action view. The margin of 24 is in pixels, not dp.
        constraintSet.clone(viewbinding.root)
        constraintSet.connect(
            viewbinding.viewPager.id,
            ConstraintSet.BOTTOM,
            if (Onboarding10Step.fromIndex(stepIndex) == Onboarding10Step.SURVEY_PERSONA) {
                viewbinding.tvSkipPersonalization.id
            } else {
                R.id.viewAction
            },
            ConstraintSet.TOP,
            24
        )
        constraintSet.applyTo(viewbinding.root)

        // Update page indicators
        listOf(
            viewbinding.viewDot1,
            viewbinding.viewDot2,
            viewbinding.viewDot3,
            viewbinding.viewDot4,
            viewbinding.viewDot5
        ).forEachIndexed { index, view ->
            val drawableRes =
                if (index == stepIndex) R.drawable.ic_dot_green_selected else R.drawable.ic_dot_black_10
            // Only the dot whose index equals stepIndex gets the selected drawable. A stepIndex
            // above 4 leaves all five dots unselected.
            ImageLoaderHelper.loadDrawable(view, drawableRes)
        }
    }

    /**
     * The page item view that currently carries layoutChangeListener, so the listener can be moved
     * off it when the page changes or the activity is destroyed.
     */
    private var currentView: View? = null

    private val layoutChangeListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        updateViewPagerHeight(view)
    }

    /**
     * After 400 ms, this scrolls so the view's bottom edge sits 50 px above the scroll view's
     * bottom minus its padding. Example: the view's bottom is at 1500, and the scroll view spans
     * 100 to 1700 with 500 padding, which gives 1200. The diff is 300, so from scrollY 0 it
     * scrolls to 350. The target is clamped to at least 0.
     */
    fun scrollToView(view: View){
        viewbinding.scrollView.postDelayed({
            val loc = IntArray(2)
            view.getLocationInWindow(loc)

           val desY = loc[1] + view.height

            viewbinding.scrollView.getLocationInWindow(loc)
            val scrollViewY = loc[1] + viewbinding.scrollView.height - viewbinding.scrollView.paddingBottom

            val diff = desY - scrollViewY
            val final = viewbinding.scrollView.scrollY + diff + 50

            viewbinding.scrollView.smoothScrollTo(0, final.coerceAtLeast(0))
            view.requestFocus()
        }, 400)

    }

    private fun updateViewPagerHeight(view: View) {


        // Posting lets the view have a width. It is measured at exactly that width with an
        // unspecified height, which gives its full content height. The pager is only re-laid out
        // when that height changes, which stops the layout-change listener from calling this in an
        // endless loop.
        view.post {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            if (viewbinding.viewPager.layoutParams.height != view.measuredHeight) {
                viewbinding.viewPager.layoutParams.height = view.measuredHeight
                viewbinding.viewPager.requestLayout()
            }
        }

    }

    fun updateHeight() {
        val position = viewbinding.viewPager.currentItem
        // ViewPager2's child at index 0 is its internal RecyclerView, which holds the view holder
        // for the current item.
        val firstChild = viewbinding.viewPager.getChildAt(0)
        if (firstChild is RecyclerView) {
            val view: View?
            val recyclerView = firstChild
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)

            view = viewHolder?.itemView

            if (view != null) {
                // The listener is moved to the new page view, so only the current page's layout
                // changes resize the pager.
                if (view != currentView) {
                    currentView?.removeOnLayoutChangeListener(layoutChangeListener)
                    currentView = view
                    currentView?.addOnLayoutChangeListener(layoutChangeListener)
                }

                updateViewPagerHeight(view)

            } else {
                // view is not created yet => retry after a short delay
                viewbinding.viewPager.postDelayed({
                    updateHeight()
                }, 100)
            }

        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {

        // The pending request code is restored before super.onCreate runs.
        savedInstanceState?.let {
            pendingRequestCode = savedInstanceState.getInt(KEY_PENDING_REQUEST, REQUEST_CODE_NONE)
        }

        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        // The layout listener is removed from the tracked page view, which may still be held by
        // the pager's RecyclerView.
        currentView?.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDestroy()

    }

    companion object {
        private const val REQUEST_CODE_NONE = 0
        private const val KEY_PENDING_REQUEST = "KEY_PENDING_REQUEST"

    }
}
