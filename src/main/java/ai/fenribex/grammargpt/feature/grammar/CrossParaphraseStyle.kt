package ai.fenribex.grammargpt.feature.grammar

/** The paraphrase presets offered under a grammar result; USER_CUSTOM is the user's own tone, length and purpose. */
enum class CrossParaphraseStyle {
    USER_CUSTOM, FORMAL, CASUAL, ACADEMIC, SOCIAL_POSTS, ESSAYS_PAPERS
}
