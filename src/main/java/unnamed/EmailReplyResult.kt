/*
 * Bundles a reply text, its EmailReplyType and a sender intent string.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailReplyType

data class EmailReplyResult(
    val replyText: String,
    val replyType: EmailReplyType,
    val senderIntent: String
)
