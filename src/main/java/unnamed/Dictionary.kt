/*
 * Pairs a nullable ipa string with a nullable, untyped wordTypes list.
 */
package unnamed

data class Dictionary(
    val ipa: String?,
    val wordTypes: ArrayList<*>?,
)
