package unnamed

/** A synonym or antonym result replayed from history: the word and its parsed rows. */
data class SynonymHistoryEntry(val userInput: String, val synonyms: List<SynonymData>)
