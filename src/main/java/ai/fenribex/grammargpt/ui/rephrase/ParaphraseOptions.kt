package ai.fenribex.grammargpt.ui.rephrase

/** The older name of [unnamed.ParaphraseOptions]. */
typealias ParaphraseOptions = unnamed.ParaphraseOptions
