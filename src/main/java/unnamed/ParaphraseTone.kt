package unnamed

/** One tone chip of a paraphrase mode: [selected] within its mode, [groupSelected] when its mode is the selected one. */
data class ParaphraseTone(
    val tone: String,
    val selected: Boolean,
    val groupSelected: Boolean,
)
