/*
 * Renders the survey step of the onboarding flow from the shared view model's state, and reports
 * the user's input back to it. setupView starts a collector that maps each state's step to either
 * the selection cards or the free-text input. It also wires the card and button clicks to view
 * model calls. The free-text field is synced both ways: OtherTextWatcher sends every edit to the
 * view model, and the collector writes the state's text back into the field only when the two
 * differ. A length filter and a remaining-character counter both use the same limit.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11.survey

import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.requestFocusIfEnabled
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel

import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import co.solvaza.library.extension.hideKeyboard

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OnboardingSurveyFragment :
    BaseFragment<FragmentOb11SurveyBinding>(FragmentOb11SurveyBinding::class.java) {
    /**
     * Scoped to the activity through Koin, so every onboarding fragment hosted there reads and
     * updates the same state.
     */
    internal val viewModel: Onboarding11ViewModel by activityViewModel()

    companion object {
        // Used by both the input's LengthFilter and the counter, so the field never holds more
        // characters than the counter allows for.
        private const val MAX_OTHER_LENGTH = 99

        fun create(): OnboardingSurveyFragment = OnboardingSurveyFragment()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setupObservers()
        setupListeners()
        setupInputFilters()
    }

    private fun setupObservers() {
        val uiState = viewModel.uiState
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected while the fragment itself is at least started
            this@OnboardingSurveyFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops an unfinished block when a newer state arrives, but this
                // block does not suspend, so in practice each state is rendered in turn.
                uiState.collectLatest { state ->
                    renderState(state.step)

                    // Sync the input with the text held in the state
                    if (state.step == Onboarding11Step.SURVEY_OTHER) {
                        viewbinding?.edtOther?.let { edt ->
                            val currentText = edt.text?.toString()
                            // Setting the text fires the TextWatcher, which reports the text back
                            // to the view model; skipping equal text stops that round trip from
                            // repeating and leaves the cursor where the user put it.
                            if (currentText != state.persona.otherText) {
                                edt.setText(state.persona.otherText)
                                // Places the cursor after the restored text.
                                edt.setSelection(state.persona.otherText.length)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun renderState(step: Onboarding11Step) {
        viewbinding?.apply {
            // Animate layout changes
            val transition =
                TransitionSet()
                    .addTransition(
                        Slide(Gravity.BOTTOM).addTarget(layoutOtherInput).addTarget(
                            btnConfirmOther,
                        ),
                    ).addTransition(
                        Fade().addTarget(layoutSelection).addTarget(
                            tvSubtitle,
                        ),
                    ).apply {
                        duration = 500
                        interpolator = FastOutSlowInInterpolator()
                    }
            // Must run before the visibility changes below, so the transition records the starting
            // layout and animates to the new one: the input and confirm button slide in from the
            // bottom over 500 ms while the selection list and subtitle fade.
            TransitionManager.beginDelayedTransition(root, transition)

            // Steps other than the two survey ones leave the views unchanged, even though the
            // transition above has already begun.
            when (step) {
                Onboarding11Step.SURVEY -> {
                    layoutSelection.show()
                    layoutOtherInput.hide()
                    viewClickBottom.hide()
                    btnConfirmOther.hide()
                    tvSubtitle.show()
                }

                // Entering this step refreshes the counter from the field's current length before
                // any edit fires the watcher; for example, 12 characters leave 87.
                Onboarding11Step.SURVEY_OTHER -> {
                    layoutSelection.hide()
                    layoutOtherInput.show()
                    viewClickBottom.show()
                    btnConfirmOther.show()
                    tvSubtitle.hide()

                    // Update counter and focus
                    tvCharCount.text = (MAX_OTHER_LENGTH - (edtOther.text?.length ?: 0)).toString()
                    edtOther.requestFocusIfEnabled()
                }

                else -> {}
            }
        }
    }

    private fun setupInputFilters() {
        // Applies to typed text and to text set from code alike, so the field stays within
        // MAX_OTHER_LENGTH.
        viewbinding?.edtOther?.filters = arrayOf(InputFilter.LengthFilter(MAX_OTHER_LENGTH))
    }

    private fun setupListeners() {
        viewbinding?.apply {
            viewClickBottom.setOnClickListener {
                // The bottom area only acts while the free-text input is showing; it hides the
                // keyboard before asking the view model to go back.
                if (viewModel.uiState.value.step == Onboarding11Step.SURVEY_OTHER) {
                    edtOther.hideKeyboard()
                    viewModel.onNavigateBack()
                }
            }

            cardAcademics.setDebouncedClickListener { viewModel.onPersonaSelected(OnboardingRole.STUDENT) }
            cardWork.setDebouncedClickListener { viewModel.onPersonaSelected(OnboardingRole.WORK) }
            cardOther.setDebouncedClickListener { viewModel.onPersonaSelected(OnboardingRole.OTHER) }

            btnConfirmOther.setDebouncedClickListener {
                // Sends whatever the field holds at click time, which may be empty.
                viewModel.onConfirmOther(edtOther.text.toString())
            }

            // Receives the binding and this fragment, so the watcher can update the counter and
            // reach viewModel.
            edtOther.addTextChangedListener(OtherTextWatcher(this, this@OnboardingSurveyFragment))
        }
    }
}
