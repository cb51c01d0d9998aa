/*
 * Reacts to a view's focus changes with one of three behaviours chosen by kind. Each branch casts
 * host and boundView to the types it needs, so a mismatched pairing fails with ClassCastException
 * on the first focus event. Every branch reports the new focus state to its host and then adjusts
 * the bound edit field or the scroll position.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.KeyboardInputViewV2
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyOtherBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.flow.update

/**
 * Focus listener shared by several views; [kind] selects the behaviour:
 * 0 = CustomMimicStyleView, 1 = KeyboardInputViewV2,
 * anything else = the "other" answer field of Onboarding10SurveyFragment.
 */
class FocusChangeDispatcher(
    val kind: Int,
    val host: Any,
    val boundView: Any
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val customMimicStyleView = host as CustomMimicStyleView
                val listener = customMimicStyleView.listener
                // The listener is expected to wrap a MimicStyleCallbacks; its stateSource, when
                // set, receives the new focus flag, and a null listener skips this callback.
                if (listener != null) {
                    ((listener as MimicListenerAdapter).target as MimicStyleCallbacks).stateSource?.invoke(hasFocus)
                }
                // Only a gain of focus is forwarded, which moves focus on to the bound edit field.
                if (hasFocus) {
                    val appCompatEditText = boundView as AppCompatEditText
                    appCompatEditText.requestFocus()
                }
            }

            1 -> {
                val keyboardInputViewV2 = host as KeyboardInputViewV2
                // Gaining focus fires focusListener, and losing it hides the bound field's cursor.
                // updateFocusStyle then runs in both cases with the new flag.
                if (hasFocus) {
                    keyboardInputViewV2.focusListener?.invoke()
                } else {
                    val appCompatEditText2 = boundView as AppCompatEditText
                    appCompatEditText2.setCursorVisible(false)
                }
                keyboardInputViewV2.updateFocusStyle(hasFocus)
            }

            else -> {
                val onboarding10SurveyFragment = host as Onboarding10SurveyFragment
                val viewModel = onboarding10SurveyFragment.viewModel
                // On blur, the typed otherText is committed into uiState as otherAnswer after
                // passing through TextLimits.truncate with 100, so the state only changes when
                // editing ends.
                if (!hasFocus) {
                    viewModel.mutableUiState.update {
                        it.copy(otherAnswer = TextLimits.truncate(100, viewModel.otherText))
                    }
                }
                if (hasFocus) {
                    // Focusing the field selects the survey option flagged isOther if it is not
                    // yet selected, and sets isSurveyShown. An option that is already selected, or
                    // no such option, leaves both untouched.
                    onboarding10SurveyFragment.viewModel.uiState.value
                        .surveyOptions.find { it.isOther }?.let { option ->
                            if (!option.isSelected) {
                                onboarding10SurveyFragment.viewModel.selectOption(option)
                                onboarding10SurveyFragment.isSurveyShown = true
                            }
                        }
                    val activity = onboarding10SurveyFragment.activity
                    val ob10Activity = activity as? Onboarding10Activity
                    // Scrolling to edtOther happens only when the fragment's activity is an
                    // Onboarding10Activity; otherwise nothing scrolls.
                    if (ob10Activity != null) {
                        ob10Activity.scrollToView((boundView as ItemOnboarding10SurveyOtherBinding).edtOther)
                    }
                }
            }
        }
    }
}
