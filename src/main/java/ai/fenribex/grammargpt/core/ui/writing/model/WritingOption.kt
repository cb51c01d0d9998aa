package ai.fenribex.grammargpt.core.ui.writing.model

/** The tool a writing modification applies to: the grammar check's result or a paraphrase. */
enum class WritingOption {
    GRAMMAR_CHECK, PARAPHRASE
}
