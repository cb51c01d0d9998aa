package unnamed

import ai.fenribex.grammargpt.R

class PredictionBarUpdater(
    @JvmField val showSuggestionPills: Boolean,
    @JvmField val sdkVersion: Int,
) : KeyboardBinder2 {
    /**
     * A null binding leaves the keyboard untouched.
     */
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return

        KeyboardLayoutHelper.prepare(binding)

        // Only the V2 top bar switches between suggestion pills and the fix/microphone/word
        // layout. The suggestion layout and main keyboard are shown in every case.
        if (KeyboardVersionUtils.isTopBarV2(params.keyboardVersion)) {
            binding.keyboardTopBarV2.applyState(KeyboardTopbarV2Styler())

            binding.keyboardTopBarV2.binding.layoutPrediction.apply {
                if (showSuggestionPills) {
                    tvFixPill.hide()
                    flMicrophoneV2.hide()
                    layoutSuggestionWordsV2.hide()
                    layoutSelectionPills.show()

                    // SDK version 20 and above locks input and uses the "shorter" label. Below
                    // that, the label is "longer".
                    binding.keyboardTopBarV2.inputLocked = sdkVersion >= 20
                    val textResource =
                        if (binding.keyboardTopBarV2.inputLocked) R.string.shorter else R.string.longer
                    shorterOrLongerPill.text =
                        binding.keyboardTopBarV2.context.getString(textResource)
                } else {
                    tvFixPill.show()
                    flMicrophoneV2.show()
                    layoutSelectionPills.hide()
                    layoutSuggestionWordsV2.show()
                }
            }

        }
        binding.layoutSuggestion.show()
        binding.keyboardMain.show()
    }
}
