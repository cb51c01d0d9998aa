/*
 * Adjusts the keyboard layout on each bind. A null binding is skipped entirely. After
 * KeyboardLayoutHelper.prepare, a V2 keyboard gets its top bar styled and then shows either the
 * selection pills or the fix, microphone and word views. Every non-null binding ends with the
 * suggestion layout and the main keyboard shown.
 */
package unnamed

import ai.fenribex.grammargpt.R

open class PredictionBarUpdater(
    @JvmField val showSuggestionPills: Boolean,
    @JvmField val sdkVersion: Int,
) : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return

        KeyboardLayoutHelper.prepare(binding)

        if (KeyboardVersions.isV2(params.keyboardVersion)) {
            binding.keyboardTopBarV2.applyState(KeyboardTopbarV2Styler())

            binding.keyboardTopBarV2.binding.topbarPrediction.apply {
                if (showSuggestionPills) {
                    fixPill.hide()
                    microphoneFrame.hide()
                    suggestionWords.hide()
                    selectionPills.show()

                    // The threshold is 20: an sdkVersion of 20 or more locks input and labels the
                    // pill with R.string.shorter, while 19 or less uses R.string.longer.
                    binding.keyboardTopBarV2.inputLocked = sdkVersion >= 20
                    val textResource =
                        if (binding.keyboardTopBarV2.inputLocked) R.string.shorter else R.string.longer
                    shorterOrLongerPill.text =
                        binding.keyboardTopBarV2.context.getString(textResource)
                } else {
                    fixPill.show()
                    microphoneFrame.show()
                    selectionPills.hide()
                    suggestionWords.show()
                }
            }

        }
        binding.layoutSuggestion.show()
        binding.keyboardMain.show()
    }
}
