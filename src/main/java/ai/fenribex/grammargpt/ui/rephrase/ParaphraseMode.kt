package ai.fenribex.grammargpt.ui.rephrase

/** The older name of [ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseMode]. */
typealias ParaphraseMode = ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseMode
