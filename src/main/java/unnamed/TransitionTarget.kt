package unnamed

/** The dictionary tab opened with nothing typed: the top bar turns to its input so the user types the word. */
class TransitionTarget : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        params.binding?.keyboardTopBar?.toggleState()
    }
}
