/*
 * Entry pairing a type with an optional ipa and an optional meanings list.
 */
package unnamed

import java.util.ArrayList

data class WordType(
    val ipa: String?,
    val type: String,
    val meanings: ArrayList<String>?
)
