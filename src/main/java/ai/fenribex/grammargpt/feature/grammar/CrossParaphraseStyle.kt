package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R

/** The paraphrase presets offered under a grammar result; USER_CUSTOM is the user's own tone, length and purpose. */
enum class CrossParaphraseStyle(val stringResId: Int) {
    USER_CUSTOM(R.string.custom),
    FORMAL(R.string.writing_style_formal),
    CASUAL(R.string.writing_style_casual),
    ACADEMIC(R.string.writing_style_academic),
    SOCIAL_POSTS(R.string.writing_style_social_posts),
    ESSAYS_PAPERS(R.string.writing_style_essays_papers),
}
