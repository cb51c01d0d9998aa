package ai.fenribex.grammargpt.ui.synonym

/** The header row of the older synonym input list: its title and the relation it asks for. */
data class SynonymInputHeaderItem(
    val title: String,
    val type: WordRelationsRequestType,
)
