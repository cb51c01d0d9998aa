package ai.fenribex.grammargpt.domain.model.file

/** A format a span of imported document text carries. */
enum class TextFormat { BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, HEADING, LIST_MARKER }
