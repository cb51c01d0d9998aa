package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// Passes on only non-null errors other than the given one
internal fun Flow<Throwable?>.RequestParaphraseV1Filter2(previous: Throwable?): Flow<Throwable?> =
    filter { error -> error != null && error !== previous }
