/*
 * Inputs for writing one email: its recipient, a description of its content and its tone.
 */
package ai.fenribex.grammargpt.models

data class EmailPart(
    val receiver:String,
    val description:String,
    val tone:String
)
