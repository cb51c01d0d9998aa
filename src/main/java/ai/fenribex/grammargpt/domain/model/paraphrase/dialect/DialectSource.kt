package ai.fenribex.grammargpt.domain.model.paraphrase.dialect

/** Where a paraphrase dialect came from: the user's choice or detection from the input. */
enum class DialectSource {
    USER_SELECTED, AUTO_DETECT
}
