package ai.fenribex.grammargpt.ui.synonym

/** The older name of [ai.fenribex.grammargpt.feature.synonym.WordRelationsRequestType]. */
typealias WordRelationsRequestType = ai.fenribex.grammargpt.feature.synonym.WordRelationsRequestType
