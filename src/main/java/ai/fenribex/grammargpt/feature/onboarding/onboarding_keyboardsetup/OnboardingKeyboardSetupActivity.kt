/*
 * Runs the keyboard-setup onboarding screen. A pager of step images that cannot be swiped follows
 * the view model's uiState, and each state also sets the texts, the skip links and the layout
 * constraints. One-shot events from the view model open system settings screens, show the continue
 * dialog or move on to the main home screen. The keyboard status is refreshed on resume, on IME
 * changes, on return from a launched settings screen, and when fast polling finds the keyboard
 * enabled. Button and skip clicks, the dialog callbacks and window focus changes are all forwarded
 * to the view model.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.ext.imeChangeFlow
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.ViewTreeObserver
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.common.ext.setInvisible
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
import unnamed.FragmentItemAdapter
import unnamed.SetupGuideHost
import unnamed.WindowUtils
import unnamed.hide
import unnamed.show

class OnboardingKeyboardSetupActivity : BaseActivity<ActivityKeyboardSetupBinding>(ActivityKeyboardSetupBinding::class.java),
    SetupGuideHost {
    /**
     * Holds the most recent fast-polling coroutine so onDestroy can cancel it. Each
     * startFastPolling call overwrites it without cancelling the previous job.
     */
    private var pollingJob: Job? = null

    private val viewModel: OnboardingKeyboardSetupViewModel by viewModel()

    /**
     * Guard that lets restartActivity start the activity only once. It is cleared in onResume, so
     * another restart can happen only after the activity has resumed again.
     */
    private var launchPending: Boolean = false

    /**
     * Kept in a field so that the same listener instance added in setupView can be removed in
     * onDestroy.
     */
    private val focusListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            viewModel.onWindowFocusChanged(hasFocus)
        }
    }

    override fun onAdsStateChanged(isRemoved: Boolean) {
    }

    override fun getBackPressAction(): (() -> Unit)? = {

    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        with(binding) {
            WindowUtils.applyEdgeToEdge(window)
            // Only the first character is uppercased and the rest stays as it is, e.g. "skip now"
            // becomes "Skip now".
            tvSkip.text =
                tvSkip.text.toString().replaceFirstChar { it.uppercase() }
            actionButton.txtTitle.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                isAllCaps = true
                typeface = android.graphics.Typeface.DEFAULT_BOLD
            }
            actionButton.viewBackground.setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_16)

            // Each page is built from its step's imageRes, so pager positions match indexes into
            // viewModel.steps.
            viewPager.adapter = FragmentItemAdapter(
                this@OnboardingKeyboardSetupActivity,
                viewModel.steps
            ) { _, step ->
                OnboardingKeyboardSetupStepFragment.newInstance(step.imageRes)
            }
            // Swiping is disabled, so the page changes only when uiState changes.
            viewPager.isUserInputEnabled = false

            // Collect UI state
            lifecycleScope.launch {
                // Both collectors are cancelled when the activity stops and are launched again
                // when it starts.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.uiState.collectLatest { state ->
                            val currentStep = state.currentStep
                            // This runs before the bounds check below, so an index outside the
                            // step list still reaches the pager, but the texts and the layout are
                            // then left unchanged.
                            viewPager.setCurrentItem(currentStep, true)
                            val steps = viewModel.steps
                            if (currentStep in 0 until steps.size) {
                                val option = steps[currentStep]
                                // The total shown is two less than the step count. With 5 steps
                                // and current index 2, the format gets the arguments 2 and 3.
                                val stepIndicator = getString(
                                    R.string.step_format_2,
                                    currentStep,
                                    steps.size - 2
                                )
                                val step = OnboardingKeyboardStep.fromIndex(currentStep)
                                // Step indicator only for the steps between INTRO and ACTIVE
                                if (step > OnboardingKeyboardStep.INTRO && step < OnboardingKeyboardStep.ACTIVE) {
                                    tvStepIndicator.text = stepIndicator
                                    tvStepIndicator.show()
                                } else {
                                    tvStepIndicator.hide()
                                }

                                val titleText = getString(option.title)
                                tvTitle.text = titleText
                                // The step-based when further down can change tvDescription's
                                // visibility again, so its final state is set by that block.
                                if (step == OnboardingKeyboardStep.SWITCH) {
                                    tvDescription.setInvisible()
                                } else {
                                    tvDescription.text = getString(option.content)
                                    tvDescription.show()
                                }
                                val actionText = getString(option.action)
                                actionButton.txtTitle.text = actionText
                                // Reset on every state so that the 3 lines set for INTRO do not
                                // carry over to later steps.
                                tvTitle.maxLines = 2

                                // Only one of the two skip links is visible for any step, and both
                                // trigger the same skip action.
                                when (step) {
                                    OnboardingKeyboardStep.INTRO -> {
                                        tvSkip.hide()
                                        tvSkipIntro.show()
                                        tvTitle.maxLines = 3
                                    }

                                    OnboardingKeyboardStep.ACTIVE -> {
                                        tvSkip.setInvisible()
                                        tvSkipIntro.hide()
                                        tvDescription.show()
                                    }

                                    // Steps between INTRO and ACTIVE
                                    else -> {
                                        tvSkip.show()
                                        tvSkipIntro.hide()
                                        tvDescription.hide()
                                    }
                                }
                                // Copies the current constraints from rootView, re-anchors the
                                // pager and the title for this step, and writes them back. Each
                                // connect replaces the existing anchor on that side. The margin of
                                // 24 is in pixels, not dp.
                                val constraintSet = ConstraintSet()
                                constraintSet.clone(rootView)

                                when (step) {
                                    OnboardingKeyboardStep.INTRO -> {
                                        // INTRO: the pager sits between the description and the
                                        // intro skip link, and the title sits below the icon.
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.TOP,
                                            tvDescription.id,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.BOTTOM,
                                            tvSkipIntro.id,
                                            ConstraintSet.TOP,
                                            24
                                        )
                                        constraintSet.connect(
                                            tvTitle.id,
                                            ConstraintSet.TOP,
                                            R.id.imgIconG,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                    }

                                    // ACTIVE: the pager sits between the description and the
                                    // action area.
                                    OnboardingKeyboardStep.ACTIVE -> {
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.TOP,
                                            tvDescription.id,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.BOTTOM,
                                            R.id.viewAction,
                                            ConstraintSet.TOP,
                                            24
                                        )
                                        constraintSet.connect(
                                            tvTitle.id,
                                            ConstraintSet.TOP,
                                            R.id.imgIconG,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                    }

                                    // Steps between INTRO and ACTIVE
                                    else -> {
                                        // Inner steps: the pager sits directly under the title,
                                        // and the title moves below the step indicator.
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.TOP,
                                            tvTitle.id,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                        constraintSet.connect(
                                            viewPager.id,
                                            ConstraintSet.BOTTOM,
                                            R.id.viewAction,
                                            ConstraintSet.TOP,
                                            24
                                        )
                                        constraintSet.connect(
                                            tvTitle.id,
                                            ConstraintSet.TOP,
                                            tvStepIndicator.id,
                                            ConstraintSet.BOTTOM,
                                            24
                                        )
                                    }
                                }

                                constraintSet.applyTo(rootView)
                            }
                        }
                    }

                    // Collect one-shot events
                    launch {
                        // Events are handled one at a time in the order the view model emits them.
                        viewModel.events.collect { event ->
                            when (event) {
                                OnboardingKeyboardSetupEvent.OpenImeSettings -> {
                                    openInputMethodSettings()
                                }

                                OnboardingKeyboardSetupEvent.OpenAddKeyboard -> {
                                    openAddKeyboard()
                                }

                                OnboardingKeyboardSetupEvent.OpenEnableKeyboard -> {
                                    openEnableKeyboardIntent()
                                }

                                OnboardingKeyboardSetupEvent.ShowContinueDialog -> {
                                    showContinueSetupDialog(
                                        fragmentManager = supportFragmentManager,
                                        onContinue = {
                                            onContinueDialogClicked()
                                        },
                                        onCancel = {
                                            onLaterDialogClicked()
                                        }
                                    )
                                }

                                OnboardingKeyboardSetupEvent.OpenMainActivity -> {
                                    // The activity finishes only through the callback passed to
                                    // navigateToMainHome.
                                    navigateToMainHome(this@OnboardingKeyboardSetupActivity) {
                                        finish()
                                    }
                                }

                                is OnboardingKeyboardSetupEvent.ShowError -> {
                                    // Errors are only logged and the screen does not change.
                                    LoggingService.logWarning(event.message)
                                }
                            }
                        }
                    }
                }
            }

            // Launched outside repeatOnLifecycle, so it keeps collecting while the activity is
            // stopped, until lifecycleScope ends. distinctUntilChanged drops repeated equal
            // values, so only real changes trigger a refresh.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                imeChangeFlow().distinctUntilChanged().collect {
                    LoggingService.logPrimaryWarning("STATUS: $it")
                    viewModel.refreshKeyboardStatus()
                }
            }

            // The debounced listeners stop rapid repeated taps from sending duplicate calls to the
            // view model.
            actionButton.root.setDebouncedClickListener {
                viewModel.onContinueClicked()
            }

            tvSkip.setDebouncedClickListener { viewModel.onSkipClicked() }
            tvSkipIntro.setDebouncedClickListener { viewModel.onSkipClicked() }
        }

        // Registered on the decor view's tree, and removed again in onDestroy through the same
        // field.
        window.decorView.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)
    }

    override fun onContinueDialogClicked() {
        viewModel.onContinueDialog()
    }

    override fun onLaterDialogClicked() {
        viewModel.onLaterDialog()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard may have been enabled or switched while another screen was in front, so the
        // status is re-read on every resume.
        viewModel.refreshKeyboardStatus()
        // Clearing the flag here allows restartActivity to work again once the activity is back in
        // front.
        launchPending = false
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
        // Stop polling when activity is destroyed
        if (pollingJob?.isActive == true) {
            pollingJob?.cancel()
        }
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires. The returned result is ignored; returning from
     * any screen launched through it just triggers a status refresh.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.refreshKeyboardStatus()
    }

    /**
     * Opens the input method settings and then starts fast polling. If no activity handles the
     * intent, it opens the general settings instead.
     */
    private fun openInputMethodSettings() {
        val settingIntent =
            Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
            }
        try {
            // On this branch the locale settings screen is launched, and the real IME settings
            // intent is passed to startXiaoMiExplainDialog.
            if (isXiaomi()) {
                settingsLauncher.launch(Intent(Settings.ACTION_LOCALE_SETTINGS))
                startXiaoMiExplainDialog(settingIntent)
            } else {
                settingsLauncher.launch(settingIntent)
            }
            // Polling starts only after a launch call returns without throwing.
            startFastPolling()
        } catch (e: ActivityNotFoundException) {
            LoggingService.logWarning("Cannot detect IME Settings, opening default settings. Exception: ${e.message}")
            try {
                settingsLauncher.launch(
                    Intent(Settings.ACTION_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } catch (t: Throwable) {
                LoggingService.logError(t)
            }
            startFastPolling()
        } catch (t: Throwable) {
            LoggingService.logError(t)
        }
    }

    /**
     * Opens the input method subtype settings. On any failure it falls back to
     * openInputMethodSettings, which also starts fast polling.
     */
    private fun openAddKeyboard() {
        try {
            if (isXiaomi()) {
                settingsLauncher.launch(Intent(Settings.ACTION_LOCALE_SETTINGS))
                startXiaoMiExplainDialog(Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS))
            } else {
                settingsLauncher.launch(Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS))
            }
        } catch (t: Throwable) {
            LoggingService.logError(t)
            openInputMethodSettings()
        }
    }

    companion object {

        /**
         * Brings this screen back to the front once the keyboard is enabled. CLEAR_TOP together
         * with SINGLE_TOP reuses the running instance if it is in the task, instead of creating a
         * new one. A repeat call is ignored until onResume clears launchPending.
         */
        fun restartActivity(activity: OnboardingKeyboardSetupActivity) {
            if (activity.launchPending) return
            activity.launchPending = true
            val intent = Intent(activity, OnboardingKeyboardSetupActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            activity.startActivity(intent)
            // Refreshes right away on the current instance instead of waiting for onResume.
            activity.viewModel.refreshKeyboardStatus()
        }
    }

    /**
     * Unlike the other openers, this one starts no polling and has no fallback; a failure is only
     * logged.
     */
    private fun openEnableKeyboardIntent() {
        try {
            if (isXiaomi()) {
                settingsLauncher.launch(Intent(Settings.ACTION_LOCALE_SETTINGS))
                startXiaoMiExplainDialog(Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS))
            } else {
                settingsLauncher.launch(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
            }
        } catch (t: Throwable) {
            LoggingService.logError(t)
        }
    }

    /**
     * Polls every 300 ms for up to 2 minutes until the keyboard is enabled,
     * then restarts the activity.
     */
    private fun startFastPolling() {
        // The loop is limited by elapsed time, not by a count. With a 300 ms delay between checks,
        // it makes at most about 400 checks within the 120,000 ms limit. It stops after the first
        // check that finds the keyboard enabled.
        pollingJob = lifecycleScope.launch {
            val start = System.currentTimeMillis()
            val timeoutMs = 120_000L
            while (System.currentTimeMillis() - start < timeoutMs) {
                if (this@OnboardingKeyboardSetupActivity.isKeyboardEnabled()) {
                    withContext(Dispatchers.Main.immediate) {
                        restartActivity(this@OnboardingKeyboardSetupActivity)
                    }
                    break
                }
                delay(300)
            }
        }
    }
}
