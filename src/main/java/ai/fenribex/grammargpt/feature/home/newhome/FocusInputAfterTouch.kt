/*
 * If the input can take focus in touch mode and is enabled, tells the view model it was touched,
 * then requests input focus half a second later.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.delay

suspend fun focusInputAfterTouch(inputEditText: AppCompatEditText, fragment: FeatureHomeV2Fragment) {
    if (inputEditText.isFocusable && inputEditText.isFocusableInTouchMode && inputEditText.isEnabled) {
        val v2ViewModel = fragment.viewModel
        v2ViewModel.onInputTouched()
        delay(500)

        fragment.requestInputFocus()
    }
}
