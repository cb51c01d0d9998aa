package unnamed

/**
 * One state of the keyboard window (typing with predictions, a tool panel, voice input, an error):
 * binding it shows that state's views.
 */
interface KeyboardBinder2 {
    fun bind(params: KeyboardUiUpdateParams)
}
