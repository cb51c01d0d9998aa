/*
 * Keeps the survey's remaining-character counter current and forwards every edit of the free-text
 * field to the fragment's view model; only afterTextChanged does any work.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11.survey

import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding

import android.text.Editable
import android.text.TextWatcher

class OtherTextWatcher(
    private val binding: FragmentOb11SurveyBinding,
    private val fragment: OnboardingSurveyFragment,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty, so the counter shows 99, and 30 characters show 69; the
        // literal must equal the fragment's MAX_OTHER_LENGTH for the counter to match the filter.
        val length = s?.length ?: 0
        // Remaining characters out of the 99 allowed
        binding.tvCharCount.text = (99 - length).toString()
        fragment.viewModel.onOtherPurposeTextChanged(s?.toString() ?: "")
    }
}
