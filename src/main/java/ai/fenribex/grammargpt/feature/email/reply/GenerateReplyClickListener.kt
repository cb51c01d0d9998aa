package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailReplyCustomBinding

import unnamed.FeatureActionListener

/**
 * Null text becomes an empty instruction and is ignored. Whitespace-only input is not empty, so it
 * is still sent.
 */
class GenerateReplyClickListener(
    private val binding: LayoutBottomSheetEmailReplyCustomBinding,
    private val bottomSheet: EmailReplyCustomBottomSheet
) : FeatureActionListener {

    // Generates a custom reply from the text entered in the input field
    override fun onEmailComposeClick() {
        // Retrieve the instruction from the input field
        val instruction = binding.edtInput.text?.toString().orEmpty()
        // Proceed only if the instruction is not empty
        if (instruction.isNotEmpty()) {
            // Generate the reply email customized based on the instruction
            bottomSheet.viewModel.onGenerateReply(instruction)
        }
    }
}
