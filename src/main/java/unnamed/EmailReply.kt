package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** A reply's history row: the received email and tone beside the reply text. */
fun EmailReply(content: String?, tone: String?, resultOutput: String): HistoryRecord =
    HistoryRecord(System.currentTimeMillis(), content, tone, null, null, resultOutput, Endpoint.EMAIL_REPLY.key)
