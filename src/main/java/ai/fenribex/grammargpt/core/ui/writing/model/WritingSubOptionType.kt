package ai.fenribex.grammargpt.core.ui.writing.model

/** Which paraphrase sub-option a writing modification chip sets. */
enum class WritingSubOptionType {
    TONE, LENGTH, SPECIFICATION
}
