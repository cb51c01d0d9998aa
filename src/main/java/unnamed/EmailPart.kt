/*
 * Three plain strings, receiver, description and tone, with data-class value equality.
 */
package unnamed

data class EmailPart(
    val receiver: String,
    val description: String,
    val tone: String
)
