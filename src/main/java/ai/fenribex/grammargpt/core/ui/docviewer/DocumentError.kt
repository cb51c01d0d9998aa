package ai.fenribex.grammargpt.core.ui.docviewer

/** Why an imported document can't be shown or checked. */
enum class DocumentError { Password, NoText, Corrupted, Failed, TooLarge, TooShort, Unsupported }
