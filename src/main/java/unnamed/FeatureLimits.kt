package unnamed

/** Character limit of each tool's input, premium or free (AppUtilities reads them from the endpoint config). */
object FeatureLimits {
    fun grammarLimit(isPremium: Boolean): Int = AppUtilities.getGrammarLimit(isPremium)

    fun rephraseLimit(isPremium: Boolean): Int = AppUtilities.getRephraseLimit(isPremium)

    fun emailLimit(isPremium: Boolean): Int = AppUtilities.getEmailLimit(isPremium)

    fun dictionaryLimit(isPremium: Boolean): Int = AppUtilities.getDictionaryLimit(isPremium)

    fun synonymLimit(isPremium: Boolean): Int = AppUtilities.getSynonymLimit(isPremium)
}
