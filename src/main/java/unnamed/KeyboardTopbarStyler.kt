package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/**
 * Shows every topbar section and the compose bar, and hides only the app icon.
 */
class KeyboardTopbarStyler : TopbarBinder2 {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        hideView(topbar.ivAppIconV2)

        val compose = topbar.topbarCompose
        showView(compose.root)

        val prediction = topbar.topbarPrediction
        val optionMenu = topbar.topbarMenu
        val translate = topbar.topbarFeatureResult
        val back = topbar.topbarFeatureBack
        val resultBar = topbar.topbarOptions
        val limitError = topbar.topbarLimit

        MiscUtils3.showViews(
            listOf(
                prediction.root,
                optionMenu.root,
                translate.root,
                back.root,
                resultBar.root,
                limitError.root,
            )
        )

        // The edit text stays enabled and clickable, so it still receives taps. It never takes
        // focus or shows a cursor.
        compose.composeInputView.apply {
            binding.editText.apply {
                isEnabled = true
                isClickable = true
            }

            binding.editText.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
            }
        }
        showView(compose.ivComposeSettings)
        showView(compose.ivComposeSend)
        // The result-keyboard button stays in place but cannot be used.
        disableView(compose.ivComposeResultKeyboard)
    }
}
