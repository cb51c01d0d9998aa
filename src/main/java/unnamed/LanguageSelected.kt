/*
 * A LanguageSuperState case holding the chosen EmailLanguageOption, with value-based equality.
 */
package unnamed

data class LanguageSelected(val language: EmailLanguageOption) : LanguageSuperState()
