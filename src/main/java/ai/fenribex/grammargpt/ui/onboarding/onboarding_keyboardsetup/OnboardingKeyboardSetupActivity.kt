/*
 * Runs a multi-step keyboard setup onboarding screen: the view model supplies a step index and
 * one-shot events, and the activity renders each step and reacts to events by opening keyboard
 * settings, showing the input method picker, showing a toast or notice dialog, or finishing with
 * RESULT_OK. Keyboard enablement is detected two ways, by an IME-change flow and by a 300 ms
 * polling job started after settings open. Whichever path sees it first calls bringAppToFront. A
 * flag cleared in onResume limits that relaunch to once per resume.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityKeyboardSetupBinding
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.invisible
import ai.fenribex.grammargpt.ext.observeImeChanges
import ai.fenribex.grammargpt.ext.setSafeClickListener
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ext.showInputMethodPicker
import ai.fenribex.grammargpt.ext.isInputMethodEnabled
import ai.fenribex.grammargpt.ui.keyboard.dialog.KeyboardKeepContSetupNoticeDialogFragment
import ai.fenribex.grammargpt.ui.onboarding.ScreenSlidePagerAdapter
import ai.fenribex.grammargpt.ui.onboarding.ScreenSlidePagerType

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewTreeObserver

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AnalyticsTracker
import unnamed.EdgeToEdgeHelper
import unnamed.IntentFactory

class OnboardingKeyboardSetupActivity :
    BaseActivity<ActivityKeyboardSetupBinding>(ActivityKeyboardSetupBinding::class.java),
    KeyboardKeepContSetupNoticeDialogFragment.KeepContSetupNoticeListener {
    /**
     * Holds the pending callback for one settings launch. The launcher reads it and then clears it
     * before invoking it, so a callback that reopens settings can register a new listener without
     * that listener being wiped afterwards.
     */
    private var resultOpenKeyboardSettingListener: (() -> Unit)? = null
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity starts. The result code is ignored: every return from settings runs the pending
     * callback and refreshes keyboard status.
     */
    private val resultOpenKeyboardSettingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val listener = resultOpenKeyboardSettingListener
            resultOpenKeyboardSettingListener = null
            listener?.invoke()
            viewModel.updateKeyboardStatus()
        }
    private val viewModel by viewModel<OnboardingKeyboardSetupViewModel>()
    private val keyboardKeepContNoticeDialog by lazy { KeyboardKeepContSetupNoticeDialogFragment() }
    /**
     * Set by bringAppToFront and reset in onResume. Both the IME flow and the polling job can
     * detect enablement, and this stops the second detection from relaunching the activity again.
     */
    private var hasBroughtToFront = false
    /**
     * The current polling job, if any. It is cancelled when a new poll starts, when the IME flow
     * reports the keyboard enabled, and in onDestroy.
     */
    internal var fastCheckJob: Job? = null

    /**
     * The focus value is ignored; every focus gain or loss simply forwards to the view model.
     */
    private val focusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        viewModel.onWindowFocusChanged()
    }

    /**
     * The pager adapter is attached before the observers start, so the first updateStepContent
     * call has pages to scroll to.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        setupView()
        setupViewPager()
        setupObservers()
        setupListeners()
    }

    override fun hasPurchases(isPremium: Boolean) {
    }

    private fun setupListeners() {
        viewbinding.viewAction.root.setSafeClickListener {
            viewModel.onActionButtonClick()
        }

        viewbinding.tvSkip.setSafeClickListener { viewModel.onSkipClick() }
        viewbinding.tvSkipIntro.setSafeClickListener { viewModel.onSkipClick() }
        // Removed again in onDestroy, since the decor view's observer would otherwise keep
        // referencing this listener.
        window.decorView.viewTreeObserver?.addOnWindowFocusChangeListener(focusChangeListener)
    }

    private fun setupView() {
        EdgeToEdgeHelper.applyEdgeToEdge(this, viewbinding.root)

        // Only the first character of the resource text is upper-cased; the rest keeps its
        // original case.
        viewbinding.tvSkip.text =
            viewbinding.tvSkip.text.toString()
                .replaceFirstChar { it.uppercase() }

        viewbinding.viewAction.apply {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            txtTitle.isAllCaps = true
            txtTitle.typeface = Typeface.DEFAULT_BOLD
            viewBackground.setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_16)
        }
    }

    private fun setupViewPager() {
        val adapter = ScreenSlidePagerAdapter(
            this,
            viewModel.getStepItems(),
            ScreenSlidePagerType.KEYBOARD_SETUP
        )
        viewbinding.viewPager.adapter = adapter
        // Swiping is disabled, so the page changes only through stepIndex values from uiState.
        viewbinding.viewPager.isUserInputEnabled = false
    }


    private fun setupObservers() {
        lifecycleScope.launch {
            // These collectors run only while the activity is at least STARTED and are restarted
            // on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest drops an in-progress render if a newer state arrives.
                    viewModel.uiState.collectLatest { state ->
                        updateStepContent(state.stepIndex)
                    }
                }

                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is OnboardingKeyboardSetupEvent.KeyboardSetupCompleteEvent -> {
                                finishWithResult()
                            }

                            is OnboardingKeyboardSetupEvent.EnableKeyboardEvent -> {
                                // The settings callback is empty. Polling starts alongside it
                                // because the user is now in another app, where this activity's
                                // STARTED-bound collectors are stopped.
                                openKeyboardSetting {}
                                startFastPolling()
                            }

                            is OnboardingKeyboardSetupEvent.SwitchKeyboardEvent -> {
                                showInputMethodPicker()
                            }

                            is OnboardingKeyboardSetupEvent.SkipKeyboardEvent -> {
                                AnalyticsTracker.ToastHelper.showToast(
                                    null,
                                    null,
                                    event.message
                                )
                            }

                            is OnboardingKeyboardSetupEvent.ShowSkipDialogEvent -> {
                                showKeyboardKeepContNotice()
                            }
                        }
                    }
                }
            }
        }
        // This collector sits outside repeatOnLifecycle, so it keeps running while settings are in
        // front. distinctUntilChanged means only a change to enabled triggers it, and the poller
        // is then cancelled because its work is done.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            observeImeChanges().distinctUntilChanged().collect { enabled: Boolean ->
                if (enabled) {
                    if (fastCheckJob?.isActive == true)
                        fastCheckJob?.cancel()
                    bringAppToFront()
                }
            }
        }
    }

    /**
     * Starts this same class with clear-top, single-top and reorder-to-front flags so the existing
     * instance is brought forward. Status is then refreshed.
     */
    internal fun bringAppToFront() {
        if (hasBroughtToFront) {
            return
        }
        hasBroughtToFront = true
        val intent = Intent(this, OnboardingKeyboardSetupActivity::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        viewModel.updateKeyboardStatus()
    }


    internal fun updateStepContent(stepIndex: Int) {
        // The pager moves before the bounds check, so an out-of-range index still reaches
        // setCurrentItem but leaves all text and constraints untouched.
        viewbinding.viewPager.setCurrentItem(stepIndex, true)

        val stepItems = viewModel.getStepItems()
        if (stepIndex >= 0 && stepIndex < stepItems.size) {
            val stepItem = stepItems[stepIndex]
            // The format arguments are stepIndex and size minus 2. If the list holds four items,
            // ENABLE at index 1 passes (1, 2) and SWITCH at index 2 passes (2, 2).
            val stepIndicator = getString(R.string.step_format_2, stepIndex, stepItems.size - 2)
            val currentStep = OnboardingKeyboardStep.fromIndex(stepIndex)

            // Steps are compared by enum order, so the indicator shows only for steps strictly
            // between INTRO and ACTIVE.
            if (currentStep > OnboardingKeyboardStep.INTRO && currentStep < OnboardingKeyboardStep.ACTIVE) {
                viewbinding.tvStepIndicator.text = stepIndicator
                viewbinding.tvStepIndicator.show()
            } else {
                viewbinding.tvStepIndicator.gone()
            }

            viewbinding.tvTitle.text = getString(stepItem.textDescriptionId)
            if (currentStep == OnboardingKeyboardStep.SWITCH) {
                viewbinding.tvDescription.invisible()
            } else {
                viewbinding.tvDescription.text = getString(stepItem.textSubTitle)
                viewbinding.tvDescription.show()
            }
            viewbinding.viewAction.txtTitle.text = getString(stepItem.textActionId)

            // Reset on every call so that INTRO's three-line limit does not carry over to later
            // steps.
            viewbinding.tvTitle.maxLines = 2
            when (currentStep) {
                OnboardingKeyboardStep.INTRO -> {
                    viewbinding.tvSkip.gone()
                    viewbinding.tvSkipIntro.show()
                    viewbinding.tvTitle.maxLines = 3
                }

                OnboardingKeyboardStep.ENABLE,
                OnboardingKeyboardStep.SWITCH -> {
                    viewbinding.tvSkip.show()
                    viewbinding.tvSkipIntro.gone()
                    // This overrides the description handling above. For ENABLE the text is set
                    // and then hidden, and SWITCH's invisible becomes gone.
                    viewbinding.tvDescription.gone()
                }

                OnboardingKeyboardStep.ACTIVE -> {
                    // Invisible rather than gone, so the skip text still reserves its layout
                    // space.
                    viewbinding.tvSkip.invisible()
                    viewbinding.tvSkipIntro.gone()
                    viewbinding.tvDescription.show()
                }
            }

            // Clones the current root constraints and re-anchors only the pager's top and bottom
            // and the title's top. Each margin of 24 is in pixels.
            val contraintSet = ConstraintSet()
            contraintSet.clone(viewbinding.root)
            when (currentStep) {
                OnboardingKeyboardStep.INTRO -> {
                    // On INTRO the pager sits between the description and the intro skip text, and
                    // the title hangs under the icon.
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.TOP, viewbinding.tvDescription.id, ConstraintSet.BOTTOM, 24)
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.BOTTOM, viewbinding.tvSkipIntro.id, ConstraintSet.TOP, 24)
                    contraintSet.connect(viewbinding.tvTitle.id, ConstraintSet.TOP, R.id.imgIconG, ConstraintSet.BOTTOM, 24)
                }

                OnboardingKeyboardStep.ENABLE -> {
                    // The description is gone here, so the pager hangs directly under the title
                    // and the title under the step indicator. SWITCH below uses the same layout.
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.TOP, viewbinding.tvTitle.id, ConstraintSet.BOTTOM, 24)
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
                    contraintSet.connect(viewbinding.tvTitle.id, ConstraintSet.TOP, viewbinding.tvStepIndicator.id, ConstraintSet.BOTTOM, 24)
                }
                OnboardingKeyboardStep.SWITCH -> {
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.TOP, viewbinding.tvTitle.id, ConstraintSet.BOTTOM, 24)
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
                    contraintSet.connect(viewbinding.tvTitle.id, ConstraintSet.TOP, viewbinding.tvStepIndicator.id, ConstraintSet.BOTTOM, 24)
                }

                OnboardingKeyboardStep.ACTIVE -> {
                    // ACTIVE shows the description again, so the pager goes below it, and the
                    // title returns under the icon as on INTRO.
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.TOP, viewbinding.tvDescription.id, ConstraintSet.BOTTOM, 24)
                    contraintSet.connect(viewbinding.viewPager.id, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
                    contraintSet.connect(viewbinding.tvTitle.id, ConstraintSet.TOP, R.id.imgIconG, ConstraintSet.BOTTOM, 24)
                }
            }

            contraintSet.applyTo(viewbinding.root)
        }
    }

    override fun onBackPressed() {
        // Prevent back button from closing the activity
    }

    /**
     * Returns early if the activity is already finishing or destroyed, so a repeated completion
     * event cannot call completeOnboarding twice.
     */
    internal fun finishWithResult() {
        if (isFinishing || isDestroyed) {
            return
        }

        viewModel.completeOnboarding()

        setResult(
            Activity.RESULT_OK
        )
        finish()
    }

    /**
     * Dialog continue and later choices, here and in onLater, are forwarded to the view model,
     * which decides the next event.
     */
    override fun onContinue() {
        viewModel.onContinueDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver?.removeOnWindowFocusChangeListener(focusChangeListener)
        if (fastCheckJob?.isActive == true)
            fastCheckJob?.cancel()
    }

    internal fun showInputMethodPicker() {
        // Uses the application context rather than the activity to open the picker.
        applicationContext.showInputMethodPicker()
    }

    internal fun showKeyboardKeepContNotice() {
        // The lazy field keeps a single dialog instance, and this check stops a repeated
        // ShowSkipDialogEvent from showing it a second time.
        if (keyboardKeepContNoticeDialog.isShowing) {
            return
        }
        keyboardKeepContNoticeDialog.show(
            supportFragmentManager,
            KeyboardKeepContSetupNoticeDialogFragment::class.java.simpleName
        )
    }

    override fun onLater() {
        viewModel.onLaterDialog()
    }

    /**
     * Any earlier poller is cancelled first, so at most one runs. Each pass checks enablement on
     * the IO dispatcher, then waits 300 ms, for up to 120000 ms, which is roughly 400 checks over
     * two minutes.
     */
    internal fun startFastPolling() {
        if (fastCheckJob?.isActive == true)
            fastCheckJob?.cancel()

        fastCheckJob = lifecycleScope.launch(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            val timeout = 120_000L
            while (System.currentTimeMillis() - start < timeout) {
                if (isInputMethodEnabled()) {
                    // The relaunch has to run on the main thread. The loop then breaks, ending the
                    // job after the first detection.
                    withContext(Dispatchers.Main.immediate) {
                        bringAppToFront()
                    }
                    break
                }
                delay(300)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes status every time the user returns. Clearing the flag lets a later trip to
        // settings bring the activity forward again.
        viewModel.updateKeyboardStatus()
        hasBroughtToFront = false
    }

    /**
     * Stores the callback for the result launcher, which consumes it once the settings screen
     * returns.
     */
    fun openKeyboardSetting(onResult: () -> Unit) {
        resultOpenKeyboardSettingListener = onResult
        resultOpenKeyboardSettingLauncher.launch(IntentFactory.keyboardSettingsIntent())
    }

}
