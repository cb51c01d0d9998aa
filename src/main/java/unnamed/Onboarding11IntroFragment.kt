/*
 * Shows the intro screen of onboarding flow 11, driving its texts and widgets from the step
 * emitted by Onboarding11ViewModel. initViews collects the view model's uiState for the view's
 * lifecycle and routes each step to updateStepUi. updateStepUi rewrites the title, subtitle, badge
 * and button visibility. The get-started button is shown only on the second step, and clicking it
 * calls onNext on the view model.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11IntroBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class Onboarding11IntroFragment : BaseFragment<FragmentOb11IntroBinding>(FragmentOb11IntroBinding::class.java) {
    private val viewModel: Onboarding11ViewModel by viewModels()

    private fun updateStepUi(step: Onboarding11Step) {
        // Returns early when the binding is gone, for example when a step arrives after the view
        // is destroyed.
        val binding = binding ?: return
        with(binding) {
            val containerLayoutParams: ConstraintLayout.LayoutParams = layoutIntroContainer.layoutParams as ConstraintLayout.LayoutParams
            // Matched by ordinal, so reordering Onboarding11Step changes which screen each value
            // shows; ordinals above 2 leave the texts untouched.
            when (step.ordinal) {
                0 -> {
                    tvTitle.text = getString(ai.fenribex.grammargpt.R.string.five_plus_millions)
                    tvSubTitle.text = getString(ai.fenribex.grammargpt.R.string.of_people_write_with_uncertainty_every_day)
                    ViewUtils.hide(imgLovedBy)
                    ViewUtils.hide(btnGetStarted)
                    containerLayoutParams.horizontalBias = 0.5f
                }
                1 -> {
                    tvTitle.text = getString(ai.fenribex.grammargpt.R.string.grammar_check_is_here_to_change_that)
                    tvSubTitle.text = getString(ai.fenribex.grammargpt.R.string.loved_by_over_10million_people)
                    ViewUtils.show(imgLovedBy)
                    ViewUtils.show(btnGetStarted)

                    containerLayoutParams.horizontalBias = 0.5f
                }
                2 -> {
                    tvTitle.text = ""
                    tvSubTitle.text = getString(ai.fenribex.grammargpt.R.string.lets_personalize_your_writing_instantly)
                    ViewUtils.hide(imgLovedBy)
                    ViewUtils.hide(btnGetStarted)
                    containerLayoutParams.horizontalBias = 0.5f
                }
            }
            // Assigning the params back is what applies the bias, because changing the object
            // alone does not request a new layout.
            layoutIntroContainer.layoutParams = containerLayoutParams
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { step ->
                updateStepUi(step)
            }
        }
        binding?.apply {
            ViewUtils.setOnSafeClickListener(btnGetStarted) {
                viewModel.onNext()
            }
        }
    }
}
