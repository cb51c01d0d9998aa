package ai.fenribex.grammargpt.core.ui.writing.model

/** The kind of a tone chip: a plain tone, or one of the tones with their own row (mimic style, humanize). */
enum class ParaphraseToneType {
    TONE, MIMIC_TONE, HUMANIZE_TONE, CUSTOM_MIMIC_STYLE, HUMANIZE
}
