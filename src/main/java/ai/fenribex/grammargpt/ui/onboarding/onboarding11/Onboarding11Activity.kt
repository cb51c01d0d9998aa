/*
 * Hosts the onboarding11 flow, where the ViewModel's uiState decides which step fragment sits in
 * fragmentContainer. ViewModel events either finish the activity with RESULT_OK or show a toast.
 * onStart and onStop resume and pause the ViewModel's timers to follow the screen's visibility.
 * Each fragment change also resizes the Lottie background for the new step. Back presses only have
 * an effect on SURVEY_OTHER.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding11Binding
import ai.fenribex.grammargpt.ext.optimize
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.function_tour.Ob11FunctionTourFragment
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.intro.Ob11IntroFragment
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.survey.Ob11SurveyFragment
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.transform.Ob11TransformFragment
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.solvaza.library.extension.showToast
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Onboarding11Event

class Onboarding11Activity : BaseActivity<ActivityOnboarding11Binding>(ActivityOnboarding11Binding::class.java) {

    private val viewModel: Onboarding11ViewModel by viewModel()

    companion object {
        const val ANIMATION_DURATION = 500L
    }

    /**
     * Left empty, so purchase status does not change anything on this screen.
     */
    override fun hasPurchases(isPremium: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyEdgeToEdge()
        // Both collectors run inside repeatOnLifecycle(STARTED), so they are cancelled when the
        // activity stops and restarted when it starts again.
        observeState()
        observeEvents()
        optimizeLottieBackground()
    }

    // Resume timers when the screen becomes visible.
    override fun onStart() {
        super.onStart()
        viewModel.resumeTimers()
    }

    // Pause timers while the screen is not visible.
    override fun onStop() {
        super.onStop()
        viewModel.pauseTimers()
    }

    private fun applyEdgeToEdge() {
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.fragmentContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // While the keyboard is open, its inset replaces the system bar inset. For example,
            // with ime.bottom 800 and systemBars.bottom 48 the padding is 800, and with the
            // keyboard closed it is 48. Only the bottom padding changes, and the insets are
            // returned without being consumed.
            val bottomPadding = if (ime.bottom > 0) ime.bottom else systemBars.bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
            insets
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest calls showStep for every emitted state, and showStep returns early
                // when the right fragment type is already shown.
                viewModel.uiState.collectLatest { state ->
                    showStep(state.step)
                }
            }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        Onboarding11Event.Finished -> {
                            // The caller receives RESULT_OK before the activity closes.
                            setResult(RESULT_OK)
                            finish()
                        }

                        is Onboarding11Event.ShowMessage -> {
                            val msg = getString(event.messageRes)
                            showToast(this@Onboarding11Activity, msg)
                        }
                    }
                }
            }
        }
    }

    fun showStep(step: Onboarding11Step) {
        // Several steps share a fragment. INTRO_1, INTRO_2 and PRE_SURVEY all map to
        // Ob11IntroFragment, and SURVEY and SURVEY_OTHER both map to Ob11SurveyFragment. A step
        // change within the same fragment type returns here without replacing the fragment and
        // without calling updateLottieConstraints.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        val newFragment: Fragment = when (step) {
            Onboarding11Step.INTRO_1,
            Onboarding11Step.INTRO_2,
                Onboarding11Step.PRE_SURVEY -> {
                if (currentFragment is Ob11IntroFragment) return
                Ob11IntroFragment.newInstance()
            }
            Onboarding11Step.SURVEY -> {
                if (currentFragment is Ob11SurveyFragment) return
                Ob11SurveyFragment.newInstance()
            }
            Onboarding11Step.SURVEY_OTHER -> {
                if (currentFragment is Ob11SurveyFragment) return
                Ob11SurveyFragment.newInstance()
            }
            Onboarding11Step.TRANSFORM -> {
                if (currentFragment is Ob11TransformFragment) return
                Ob11TransformFragment.newInstance()
            }
            Onboarding11Step.FUNCTION_TOUR -> {
                if (currentFragment is Ob11FunctionTourFragment) return
                Ob11FunctionTourFragment.newInstance()
            }
        }

        // The arguments are enter, exit, popEnter and popExit animations. The last two only take
        // effect when a back-stack entry is popped, and this transaction is not added to the back
        // stack.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_up,
                R.anim.zoom_fade_out,
                R.anim.zoom_fade_in,
                R.anim.slide_down,
            )
            .replace(R.id.fragmentContainer, newFragment)
            .commit()

        updateLottieConstraints(step)
    }

    private fun updateLottieConstraints(step: Onboarding11Step) {
        val lottieView = viewbinding.lottieBg
        // The cast requires lottieBg to be a direct child of a ConstraintLayout, otherwise it
        // throws ClassCastException.
        val params = lottieView.layoutParams as ConstraintLayout.LayoutParams

        when {
            // From TRANSFORM on, the background only fills the lower part of the screen
            step.ordinal >= Onboarding11Step.TRANSFORM.ordinal -> {
                // A height of 0 means match constraint, so the percent sizes the view to 60% of
                // the parent and a bias of 1 pins it to the bottom. Because the check compares
                // ordinals, every step declared after TRANSFORM gets this layout too.
                params.height = 0
                params.matchConstraintPercentHeight = 0.6f
                params.verticalBias = 1f
            }

            else -> {
                // The percent and bias are reset as well, so an earlier step fully undoes the
                // shrunken layout.
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.matchConstraintPercentHeight = 1f
                params.verticalBias = 0.5f
            }
        }
        // Assigning the params back is what requests a new layout; changing the fields alone does
        // not.
        lottieView.layoutParams = params
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so back never closes this activity, and on
        // SURVEY_OTHER the ViewModel decides where to go.
        if (viewModel.uiState.value.step == Onboarding11Step.SURVEY_OTHER) {
            viewModel.onNavigateBack()
        }
        // INTRO / SURVEY / TRANSFORM / FUNCTION_TOUR: ignore back press
    }

    private fun optimizeLottieBackground() {
        try {
            // An optimization failure is swallowed, which leaves the view as inflated and lets
            // onCreate finish normally.
            viewbinding.lottieBg.optimize(this, true)
        } catch (_: Exception) {
            // Ignore optimization errors
        }
    }

}
