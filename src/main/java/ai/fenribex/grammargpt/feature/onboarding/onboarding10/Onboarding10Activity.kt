/*
 * Runs an onboarding flow in a ViewPager2 that builds its pages from the view model's page list:
 * positions below 3 get guideline fragments and the rest get survey fragments. The view model's
 * uiState sets the shared title, description, action label, skip button, the pager's bottom
 * constraint and a five-dot indicator from the current step. Its event flow goes to an
 * OnboardingEventCollector, and both flows are collected only while the activity is started. A
 * global layout listener pads the scroll view while the soft keyboard is open.
 * alignCurrentPageView hooks a layout listener on the current page's item view, so each relayout
 * of that view scrolls it into view after a delay.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding10Binding
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentItemAdapter
import unnamed.OnboardingEventCollector
import unnamed.attachComposeHost
import unnamed.hide
import unnamed.loadDrawableResource
import unnamed.setSafeClickListener
import unnamed.show

class Onboarding10Activity :
    BaseActivity<ActivityOnboarding10Binding>(ActivityOnboarding10Binding::class.java) {
    override fun onAdsStateChanged(enabled: Boolean) {
        // No-op
    }

    /** The activity's Koin view model, which the survey pages share through activityViewModel. */
    val viewModel: Onboarding10ViewModel by viewModel()

    /**
     * Read back from the saved state in onCreate and written in onSaveInstanceState under
     * PendingRequest.KEY, so it survives recreation; it defaults to NONE.
     */
    private var pendingRequest: Int = PendingRequest.NONE

    /**
     * The page item view that currently carries layoutChangeListener; alignCurrentPageView swaps
     * it and onDestroy detaches it, so the listener is not left on an old view.
     */
    private var trackedView: View? = null

    /**
     * Every relayout of the tracked page re-runs alignCurrentPageView, which posts a fresh
     * scrollToView for that page.
     */
    private val layoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            alignCurrentPageView()
        }

    private val pageChangeCallback = Onboarding10PageChangeCallback(this)

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        binding.root.attachComposeHost(this)
        // force use bold font style
        binding.viewAction.txtTitle.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            typeface = Typeface.DEFAULT_BOLD
            isAllCaps = true
        }

        binding.viewAction.viewBackground
            .setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_16)

        // The listener below captures this flag, so focus is cleared only when the keyboard goes
        // from open to closed, not on every layout pass while it is hidden.
        var keyboardOpen = false
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.root.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.root.rootView.height
            // The keyboard height is the part of the root view below the visible frame. For
            // example, a 2000 px root with a frame bottom of 1200 gives 800, which is above the
            // 300 px threshold, so the bottom padding becomes 800 / 2 + 100 = 500.
            val keypadHeight = screenHeight - r.bottom
            // The keyboard counts as open when it covers more than 15% of the screen; the scroll
            // view then gets room to bring the "Other" field above it.
            if (keypadHeight > screenHeight * 0.15) {
                binding.scrollView.setPadding(0, 0, 0, keypadHeight / 2 + 100)
                keyboardOpen = true
            } else {
                binding.scrollView.setPadding(0, 0, 0, 0)
                if (keyboardOpen) currentFocus?.clearFocus()
                keyboardOpen = false
            }
        }

        // Setup pager adapter
        binding.pager.adapter = FragmentItemAdapter(this, viewModel.pages) { position, page ->
            // The three guides show their image; positions 3 and 4 are the survey questions.
            if (position < 3) Onboarding10GuidelineFragment.newInstance(page.resId)
            else Onboarding10SurveyFragment.newInstance(position)
        }
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collectLatest { state ->
                        val step = state.currentStep
                        // A step outside the page list leaves the screen unchanged.
                        viewModel.pages.getOrNull(step)?.let { page ->
                            binding.apply {
                                // The page's title, content and action fields are string resource
                                // ids, resolved here.
                                title.setText(getString(page.title))
                                description.setText(getString(page.content))
                                viewAction.txtTitle.setText(getString(page.action))

                                // Show skip button only on personalization page
                                val mStep = Onboarding10Step.toOnboarding10Step(step)
                                if (mStep == Onboarding10Step.SURVEY_PERSONA) {
                                    skipPersonalization.show()
                                } else {
                                    skipPersonalization.hide()
                                }
                                // Update ConstraintLayout constraint based on current step
                                val constraintSet = ConstraintSet()
                                // Starts from the rootView's current constraints, so only the
                                // pager's bottom link changes; ConstraintSet takes the margin of
                                // 24 in pixels.
                                constraintSet.clone(rootView)

                                // Update pager bottom constraint to point to skipPersonalization instead of viewAction
                                // when SURVEY_PERSONA step is active
                                constraintSet.connect(
                                    pager.id,
                                    ConstraintSet.BOTTOM,
                                    if (Onboarding10Step.toOnboarding10Step(step) == Onboarding10Step.SURVEY_PERSONA) {
                                        skipPersonalization.id
                                    } else {
                                        R.id.viewAction
                                    },
                                    ConstraintSet.TOP,
                                    24
                                )

                                constraintSet.applyTo(rootView)
                                // step pager indicator
                                listOf(
                                    dot1,
                                    dot2,
                                    dot3,
                                    dot4,
                                    dot5
                                ).forEachIndexed { position, view ->
                                    val selected = position == step
                                    // Only the dot whose index equals the step is selected. With
                                    // step 2, dot3 gets the green icon and the other four get the
                                    // black one; a step of 5 or more selects none.
                                    val resId = if (selected) {
                                        R.drawable.ic_dot_green_selected
                                    } else {
                                        R.drawable.ic_dot_black_10
                                    }
                                    view.loadDrawableResource(resId)
                                }
                            }
                        }
                    }
                }
                launch {
                    // Runs beside the state collector in the same repeatOnLifecycle block, so both
                    // stop when the activity drops below STARTED and start again when it returns.
                    viewModel.eventFlow.collect(OnboardingEventCollector(this@Onboarding10Activity))
                }
            }
        }

        // Both buttons use the same handler type, told apart by the second argument: 0 for the
        // action button and 1 for skip.
        binding.viewAction.root.setSafeClickListener(Onboarding10ActionHandler(this, 0))

        binding.skipPersonalization.setSafeClickListener(Onboarding10ActionHandler(this, 1))
    }

    /**
     * Steps back one page with animation; on the first page the returned lambda does nothing.
     */
    override fun getBackPressAction(): () -> Unit = {
        if (binding.pager.currentItem > 0) binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is in place before the base class's creation
        // work runs.
        savedInstanceState?.let {
            pendingRequest = it.getInt(PendingRequest.KEY, PendingRequest.NONE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Detaches the layout listener from the last tracked page, so that view no longer calls
        // back into this activity.
        trackedView?.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PendingRequest.KEY, pendingRequest)
    }

    /**
     * Waits 400 ms for layout to settle. It then scrolls only when getLocalVisibleRect reports
     * that no part of the view is on screen, and it uses the view's window y coordinate as the
     * scroll target.
     */
    fun scrollToView(view: View) {
        binding.let { mBinding ->
            mBinding.scrollView.postDelayed({
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val y = location[1]
                val scrollBounds = Rect()
                mBinding.scrollView.getHitRect(scrollBounds)
                if (!view.getLocalVisibleRect(scrollBounds)) {
                    mBinding.scrollView.smoothScrollTo(0, y)
                }
            }, 400)
        }
    }

    /**
     * Ensure the current visible onboarding card is aligned on screen.
     * If itemView is not ready, schedule a delayed fallback.
     */
    fun alignCurrentPageView() {
        val index = binding.pager.currentItem
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; if that child
        // is not a RecyclerView, the method stops here.
        val recycler = binding.pager.getChildAt(0) as? RecyclerView ?: return
        val vh = recycler.findViewHolderForAdapterPosition(index)
        val itemView = vh?.itemView

        if (itemView != null) {
            // Track layout changes of the current item view (re-hook if target view changed)
            if (itemView != trackedView) {
                trackedView?.removeOnLayoutChangeListener(layoutChangeListener)
                trackedView = itemView
                itemView.addOnLayoutChangeListener(layoutChangeListener)
            }

            // Posting puts the scroll after the current layout pass.
            itemView.post { scrollToView(itemView) }
            return
        }
        // Fallback: ViewHolder isn't attached yet
        binding.pager.postDelayed({ alignCurrentPageView() }, 100)
    }
}

/**
 * Holds the default value and the Bundle key for pendingRequest's saved state.
 */
object PendingRequest {
    const val NONE = 0
    const val KEY = "KEY_PENDING_REQUEST"
}
