package unnamed

/** What the mimic style chip reports: its sample input's focus, and a tap (true while editing the sample). */
interface MimicStyleListener {
    fun onFocusChanged(isFocus: Boolean)
    fun onItemClicked(isEditMode: Boolean)
}

/** The mimic style chip's look: not selected, editing its sample text, or done with a saved sample. */
enum class MimicStyleViewViewState {
    NOT_SELECTED, MIMIC_CONFIGURATION, DONE
}
