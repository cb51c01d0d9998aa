/*
 * Pairs original text with a substitution, a display flag and an optional layout cache.
 */
package unnamed

data class TextSubstitutionValue(val original: AnnotatedText2, var substitution: AnnotatedText2, var isShowingSubstitution: Boolean = false, var layoutCache: X91? = null)
