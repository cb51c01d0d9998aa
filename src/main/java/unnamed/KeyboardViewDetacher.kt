package unnamed

/**
 * Shows the main keyboard, hides the email composer and resets its state.
 */
class KeyboardViewDetacher : KeyboardBinder2 {

    override fun bind(params: KeyboardUiUpdateParams) {
        // Without a binding there is nothing to reset or show, so release does nothing.
        val b = params.binding ?: return
        KeyboardLayoutHelper.prepare(b)
        b.keyboardTopBarV2.applyState(KeyboardTopbarStyler())
        ViewUtils.makeVisible(b.keyboardMain)
        ViewUtils.makeGone(b.keyboardComposeV2)
        b.keyboardComposeV2.resetState()
    }
}
