/*
 * Pairs the user's input text with its dictionary entry, null when none was found.
 */
package unnamed

data class DictionaryResult(
    val userInput: String,
    val dictionary: DictionaryEntry?
) {
    override fun toString(): String = "Result(userInput=$userInput, dictionary=$dictionary)"
}
