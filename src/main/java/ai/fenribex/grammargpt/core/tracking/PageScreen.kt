/*
 * Maps each tool endpoint to the analytics page it is logged from, beside fixed page names for
 * home, result, preview, voice, history and settings screens. fromEndpoint holds the only mapping;
 * the four other companion functions forward to it unchanged, so editing fromEndpoint changes all
 * five. The mapping is many-to-one, and it never returns a result, preview or voice screen; those
 * are picked by name where they are logged.
 */
package ai.fenribex.grammargpt.core.tracking

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** The screen an analytics event is logged from; value is the logged page name. */
enum class PageScreen(val value: String) {
    HOME("home"),
    GRAMMAR("grammar"),
    GRAMMAR_RESULT("grammar_result"),
    PARAPHRASE("paraphrase"),
    PARAPHRASE_RESULT("paraphrase_result"),
    EMAIL("email"),
    EMAIL_REPLY("email_reply"),
    EMAIL_RESULT("email_result"),
    WORD_RELATIONS("word_relations"),
    WORD_RELATIONS_RESULT("word_relations_result"),
    DICTIONARY("dictionary"),
    DICTIONARY_RESULT("dictionary_result"),
    MODIFY("modify"),
    MODIFY_RESULT("modify_result"),
    AI_DETECTOR("ai_detector"),
    AI_DETECTOR_PREVIEW("ai_detector_preview"),
    AI_DETECTOR_RESULT("ai_detector_result"),
    HUMANIZER("humanizer"),
    HUMANIZER_RESULT("humanizer_result"),
    HUMANIZER_CREATE_VOICE("humanizer_create_voice"),
    HUMANIZER_VOICE("humanizer_voice"),
    TRANSLATE("translate"),
    KEYBOARD("keyboard"),
    SELECT_MODE("select_mode"),
    HISTORY("history"),
    SETTING("setting");

    companion object {
        /** The input screen of an endpoint's tool. */
        fun fromEndpoint(endpoint: Endpoint?): PageScreen = when (endpoint) {
            // Every endpoint except GRAMMAR is listed here, so the else branch catches only
            // GRAMMAR and null; for example, fromEndpoint(null) gives GRAMMAR.
            Endpoint.REPHRASE, Endpoint.PARAPHRASE -> PARAPHRASE
            Endpoint.EMAIL -> EMAIL
            Endpoint.EMAIL_REPLY -> EMAIL_REPLY
            Endpoint.SYNONYM, Endpoint.ANTONYM -> WORD_RELATIONS
            Endpoint.DICTIONARY -> DICTIONARY
            Endpoint.EXPAND, Endpoint.SHORTEN -> MODIFY
            Endpoint.AI_DETECTOR -> AI_DETECTOR
            Endpoint.HUMANIZE -> HUMANIZER
            Endpoint.TRANSLATE -> TRANSLATE
            Endpoint.KEYBOARD -> KEYBOARD
            else -> GRAMMAR
        }

        /**
         * These aliases return exactly what fromEndpoint returns.
         */
        fun forEndpoint(endpoint: Endpoint?) = fromEndpoint(endpoint)
        fun from(endpoint: Endpoint?) = fromEndpoint(endpoint)
        fun pageScreenFor(endpoint: Endpoint?) = fromEndpoint(endpoint)
        fun getPageScreen(endpoint: Endpoint?) = fromEndpoint(endpoint)
    }
}
