/*
 * Holds a raw string together with a dictionary entry that may be null.
 */
package unnamed

data class DictionaryResult2(
    val raw: String,
    val dictionary: DictionaryEntry?,
)
