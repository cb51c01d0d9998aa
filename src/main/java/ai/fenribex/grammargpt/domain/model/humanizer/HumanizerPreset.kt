package ai.fenribex.grammargpt.domain.model.humanizer

/** The humanizer's preset voices; [apiKey] is the voice the backend is asked for. */
enum class HumanizerPreset(val apiKey: String) {
    NATURALIST("naturalist"),
    DAILY_SOCIAL("daily_social"),
    EVERYDAY("everyday"),
    PROFESSIONAL("professional"),
    ACADEMIC("academic"),
    MEDICAL("medical"),
}
