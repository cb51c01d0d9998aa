package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/** A compose request: the user's email options and where it was asked from. */
data class GenerateEmailParams(val emailGenerate: EmailGenerate, val source: UsageContext)

/** A reply request: the received email with the reply options and where it was asked from. */
data class ReplyEmailParams(val emailReply: EmailReplyParams, val source: UsageContext)
