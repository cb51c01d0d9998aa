/*
 * Calls restoreState on the model first, then emits a Paraphrase event carrying its current tone,
 * length and suggestions.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.UiEvent

internal suspend fun emitParaphraseOptions(model: FeatureHomeViewModel) {
    model.restoreState()
    model._event.emit(
        UiEvent.Paraphrase(
            tone = model.paraphraseTone,
            length = model.paraphraseLength,
            suggestions = model.paraphraseSpec
        )
    )
}
