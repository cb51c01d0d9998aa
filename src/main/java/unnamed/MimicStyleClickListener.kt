/*
 * Handles clicks on the mimic-style view's buttons by changing the view's state and text,
 * persisting the sample text and notifying the host. Each notifying branch casts view.listener to
 * MimicStyleCallback and calls the host's onStyleChanged with the callback's style. A listener of
 * another type raises ClassCastException, and a null onStyleChanged skips notification without
 * error.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView
import ai.fenribex.grammargpt.feature.writingmodification.view.MimicStyleViewViewState
import android.view.View
import android.widget.Toast

/**
 * Click listener for the buttons of [CustomMimicStyleView]:
 * 0 - validates and saves the sample text and switches to DONE,
 * 1 - clears the sample text input,
 * 2 - notifies the host,
 * else - switches back to the mimic configuration.
 * Shows a toast if the sample text is empty when saving.
 */
class MimicStyleClickListener(
    val view: CustomMimicStyleView,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val sampleText = view.viewBinding?.sampleInput?.text
                // An empty or missing input, including a null binding, ends in the required-text
                // toast with no state change.
                if (!sampleText.isNullOrEmpty()) {
                    view.state = MimicStyleViewViewState.DONE
                    // Save mimic style of user input
                    val mimicText = view.viewBinding?.sampleInput?.text
                    if (!mimicText.isNullOrEmpty()) PrefsWriter.putString(
                        UserPreferences.preferences(),
                        SharedPreferenceKey.STRING_MIMIC_STYLE_OF_USER_INPUT,
                        mimicText.toString()
                    )
                    // updateState runs after the state field is set, so the view refreshes for
                    // DONE before the host is notified.
                    view.updateState(true)
                    val listener = view.listener
                    if (listener != null) {
                        val callback = listener as MimicStyleCallback
                        (callback.host as MimicStyleHost).onStyleChanged?.invoke(callback.style as MimicStyle)
                    }
                } else {
                    Toast.makeText(
                        view.context,
                        view.context.getString(R.string.sample_text_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            1 -> {
                // Clearing neither notifies the host nor changes the state.
                view.viewBinding?.sampleInput?.setText("")
            }
            2 -> {
                val listener = view.listener
                if (listener != null) {
                    val callback = listener as MimicStyleCallback
                    (callback.host as MimicStyleHost).onStyleChanged?.invoke(callback.style as MimicStyle)
                }
            }
            else -> {
                // Returns to configuration and refreshes the view before notifying, in the same
                // order as the save branch.
                view.state = MimicStyleViewViewState.MIMIC_CONFIGURATION
                view.updateState(true)
                val listener = view.listener
                if (listener != null) {
                    val callback = listener as MimicStyleCallback
                    (callback.host as MimicStyleHost).onStyleChanged?.invoke(callback.style as MimicStyle)
                }
            }
        }
    }
}
