/*
 * Pushes a result event into the view model's _events flow.
 */
package ai.fenribex.grammargpt.feature.humanizer.result

internal suspend fun HumanizerResultViewModel.emitEvent(event: ResultEvent) {
    _events.emit(event)
}
