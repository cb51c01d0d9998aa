/*
 * bind needs only the generated topbar binding and keeps no state, so it can be applied again. It
 * sets visibility through hideView and showView, then configures the compose controls.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/**
 * Shows the compose bar and hides the app icon and every other topbar section.
 */
class KeyboardTopbarStyler : TopbarInitializer {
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

        hideViews(
            listOf(
                prediction.root,
                optionMenu.root,
                translate.root,
                back.root,
                resultBar.root,
                limitError.root,
            )
        )

        // Enabled and clickable but not focusable: taps can reach click listeners, yet the field
        // never gains focus or shows a cursor.
        compose.composeInputView.apply {
            getEditText().apply {
                isEnabled = true
                isClickable = true
            }

            getEditText().apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
            }
        }
        showView(compose.ivComposeSettings)
        showView(compose.ivComposeSend)
        // Disabled, so this icon ignores clicks; its visibility is not changed here.
        compose.ivComposeResultKeyboard.isEnabled = false
    }
}
