package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** A composed email's history row: recipient, key points and tone beside the email text. */
fun EmailDraft(receiver: String?, content: String?, tone: String?, resultOutput: String): HistoryRecord =
    HistoryRecord(System.currentTimeMillis(), null, tone, receiver, content, resultOutput, Endpoint.EMAIL.key)
