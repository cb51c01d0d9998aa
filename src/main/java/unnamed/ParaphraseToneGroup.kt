package unnamed

/** A paraphrase mode ("Standard", "Student"...) with its tones, as the select-mode list shows it. */
data class ParaphraseToneGroup(
    val title: String,
    val tones: List<ParaphraseTone>,
    val selected: Boolean,
)
