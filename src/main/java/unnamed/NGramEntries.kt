package unnamed

/** Rows of the n-gram tables of predictor.db. */
data class UniGramEntry(val world: String, val frequency: Long)

data class BiGramEntry(val firstWord: String, val secondWord: String, val frequency: Long)

data class TriGramEntry(val firstWord: String, val secondWord: String, val thirdWord: String, val frequency: Long)

data class FourGramEntry(
    val firstWord: String,
    val secondWord: String,
    val thirdWord: String,
    val fourthWord: String,
    val frequency: Long,
)
