package ai.fenribex.grammargpt.ui.expand_shorten

/** The older name of [ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenRequestType]. */
typealias ExpandShortenRequestType = ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenRequestType
