package ai.fenribex.grammargpt.ui.homefeature

/** A click reported without its view. */
fun interface ClickListener {
    fun onClick()
}
