package unnamed

/** The consent form's state: info loaded (ready), a form to show, and whether the user dismissed it. */
data class ConsentState(val ready: Boolean, val formAvailable: Boolean, val dismissed: Boolean) {
    /** Nothing left to ask: the info is loaded and there is no form, or it was dismissed. */
    fun isCompleted(): Boolean = ready && (!formAvailable || dismissed)
}
