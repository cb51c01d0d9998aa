package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** A paraphrase's history row: the input, tone, length and specify-for beside the output. */
fun HistoryEntry(input: String, tone: String?, length: String?, specifyFor: String?, output: String?): HistoryRecord =
    HistoryRecord(System.currentTimeMillis(), input, tone, length, specifyFor, output, Endpoint.PARAPHRASE.key)
