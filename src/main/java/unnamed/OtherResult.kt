package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/**
 * The history row of a tool other than grammar (the "Other" entry): the input, the tool's key as
 * its action and the raw result as its output; its id is the creation time in
 * milliseconds, which History shows as the row's date.
 */
fun OtherResult(paragraphInput: String, endpoint: Endpoint, resultOutputRaw: String?): HistoryRecord =
    HistoryRecord(System.currentTimeMillis(), paragraphInput, null, null, null, resultOutputRaw, endpoint.key)
