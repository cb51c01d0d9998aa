package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// Passes on only non-null responses other than the given one
internal fun Flow<CompletionResponse?>.requestParaphraseV1Filter1(
    previous: CompletionResponse?
): Flow<CompletionResponse?> =
    filter { response -> response != null && response !== previous }
