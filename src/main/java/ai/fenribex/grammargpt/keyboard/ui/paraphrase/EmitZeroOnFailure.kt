package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import kotlinx.coroutines.flow.FlowCollector

// Emits 0 in place of the failed upstream value.
internal suspend fun FlowCollector<Long>.emitZeroOnFailure(
    @Suppress("UNUSED_PARAMETER") cause: Throwable,
) {
    // The cause is dropped, so collectors cannot tell a failure from a real zero.
    emit(0L)
}
