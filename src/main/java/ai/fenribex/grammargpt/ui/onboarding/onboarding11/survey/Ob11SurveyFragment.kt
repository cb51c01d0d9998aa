/*
 * Runs the onboarding survey step, where the user picks a persona card or switches to a free-text
 * "other" input. setupView starts a state collector, click and text listeners, and a length cap on
 * the input. Each emitted state re-renders the view for its step with an animated transition, and
 * in the "other" step copies the stored text into the field. User actions go only to the view
 * model, and the view follows whatever step the state then reports.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding11.survey

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setDebouncedClick
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ext.showKeyboard
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.uistate.Onboarding11Persona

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

import unnamed.AppLogger

class Ob11SurveyFragment :
    BaseFragment<FragmentOb11SurveyBinding>(FragmentOb11SurveyBinding::class.java) {
    companion object {
        /**
         * Caps the "other" text. The input filter enforces it, and the counter shows what is left:
         * with 12 characters typed it shows 87.
         */
        private const val MAX_OTHER_LENGTH = 99

        fun newInstance(): Ob11SurveyFragment = Ob11SurveyFragment()
    }

    /**
     * Scoped to the host activity, so the state outlives this fragment's view and is shared with
     * anything else holding the same activity-scoped instance.
     */
    private val viewModel by activityViewModel<Onboarding11ViewModel>()

    override fun setupView(savedInstanceState: Bundle?) {
        setupObservers()
        setupListeners()
        setupInputFilters()
    }

    private fun setupInputFilters() {
        // Filters also apply to setText, so text restored from state is cut to this length too.
        viewbinding?.edtOther?.filters = arrayOf(InputFilter.LengthFilter(MAX_OTHER_LENGTH))
    }

    private fun setupObservers() {
        val flow = viewModel.uiState

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, re-rendering from the current
            // state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collectLatest { uiState ->
                    AppLogger.log("LOG_STATE_FLOW", uiState.toString())
                    renderState(uiState.step)
                    // update edit text
                    if (uiState.step == Onboarding11Step.SURVEY_OTHER) {
                        viewbinding?.edtOther?.apply {
                            // Without this check, the setText below fires afterTextChanged, which
                            // reports the text back to the view model and emits again. Skipping
                            // identical text breaks that cycle and keeps the cursor from jumping
                            // on every keystroke.
                            if (text?.toString() != uiState.otherPurpose.text) {
                                setText(uiState.otherPurpose.text)
                                // Places the cursor after the restored text.
                                setSelection(
                                    uiState.otherPurpose.text.length
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a delayed transition on the root before changing visibility, so the changes animate
     * over 500 ms. The input and confirm button slide from the bottom, and the selection and
     * subtitle fade. Steps other than the two survey ones change nothing here.
     */
    private fun renderState(scene: Onboarding11Step) {
        viewbinding?.let { binding ->
            TransitionSet()
                .apply {
                    addTransition(
                        Slide(Gravity.BOTTOM)
                            .addTarget(binding.layoutOtherInput)
                            .addTarget(binding.btnConfirmOther)
                    )

                    addTransition(
                        Fade().addTarget(binding.layoutSelection)
                            .addTarget(binding.tvSubtitle)
                    )
                    duration = 500L
                    setInterpolator(FastOutSlowInInterpolator())
                }.also {
                    TransitionManager.beginDelayedTransition(binding.root, it)
                }

            when (scene) {
                Onboarding11Step.SURVEY -> {
                    binding.apply {
                        layoutSelection.show()
                        layoutOtherInput.hide()
                        viewClickBottom.hide()
                        btnConfirmOther.hide()
                        tvSubtitle.show()
                    }
                }

                Onboarding11Step.SURVEY_OTHER -> {
                    binding.apply {
                        layoutSelection.hide()
                        layoutOtherInput.show()
                        viewClickBottom.show()
                        btnConfirmOther.show()
                        tvSubtitle.hide()
                        // Seeds the counter on entry, since the text watcher only updates it on
                        // edits. An empty field shows 99.
                        tvCharCount.text =
                            (MAX_OTHER_LENGTH - (edtOther.text?.length ?: 0)).toString()
                        showKeyboard(edtOther)
                    }
                }

                else -> {}
            }
        }
    }

    private fun setupListeners() {
        viewbinding?.let { binding ->
            binding.viewClickBottom.setOnClickListener {
                // The bottom tap area only acts in the "other" step. There it closes the keyboard
                // before asking the view model to go back.
                if (viewModel.uiState.value.step == Onboarding11Step.SURVEY_OTHER) {
                    binding.edtOther.hideKeyboard()
                    viewModel.onNavigateBack()
                }
            }

            binding.cardAcademics.setDebouncedClick {
                viewModel.onPersonaSelected(Onboarding11Persona.ACADEMICS)
            }

            binding.cardWork.setDebouncedClick {
                viewModel.onPersonaSelected(Onboarding11Persona.WORK)
            }

            binding.cardOther.setDebouncedClick {
                viewModel.onPersonaSelected(Onboarding11Persona.OTHERS)
            }

            binding.btnConfirmOther.setDebouncedClick {
                // Sends the field's current text rather than the copy held in state.
                viewModel.onConfirmOther(binding.edtOther.text.toString())
            }

            // Observe text changes and update counter
            binding.edtOther.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Runs on every edit, including the observer's setText. It refreshes the remaining
                // count and pushes the text, or an empty string for null, to the view model.
                override fun afterTextChanged(s: android.text.Editable?) {
                    val count = s?.length ?: 0
                    val remaining = MAX_OTHER_LENGTH - count
                    binding.tvCharCount.text = remaining.toString()

                    viewModel.onOtherPurposeTextChanged(s?.toString() ?: "")
                }
            })
        }
    }
}
