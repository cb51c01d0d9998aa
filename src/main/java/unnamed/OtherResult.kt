package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/**
 * The history row of a tool other than grammar (the "Other" entry): the input, the tool's key as
 * its action and the raw result as its output; id 0 lets the database assign one.
 */
fun OtherResult(paragraphInput: String, endpoint: Endpoint, resultOutputRaw: String?): HistoryRecord =
    HistoryRecord(0, paragraphInput, null, null, null, resultOutputRaw, endpoint.key)
