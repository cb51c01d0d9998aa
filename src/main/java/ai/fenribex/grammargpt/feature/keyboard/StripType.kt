package ai.fenribex.grammargpt.feature.keyboard

/** What the keyboard's strip shows for the field: text selected or not, as analytics names it. */
enum class StripType(val value: String) {
    TEXT_HIGHLIGHTED("text_highlighted"),
    NO_TEXT_HIGHLIGHTED("no_text_highlighted"),
}
