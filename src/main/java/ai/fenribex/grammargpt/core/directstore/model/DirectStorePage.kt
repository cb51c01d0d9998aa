package ai.fenribex.grammargpt.core.directstore.model

/** The screen a direct store is opened from; pageName is the page name it logs (as PageScreen logs it). */
enum class DirectStorePage(val pageName: String) {
    HOME("home"),
    GRAMMAR("grammar"),
    REPHRASE("paraphrase"),
    EMAIL("email"),
    DICTIONARY("dictionary"),
    WORD_RELATION("word_relations"),
    EXPAND_SHORTEN("modify"),
    AI_DETECTOR("ai_detector"),
    HUMANIZE("humanizer"),
    TRANSLATE("translate"),
    KEYBOARD("keyboard"),
}
