/*
 * Holds dictionary keyboard state: a state flow seeded with a default UI state, a wrapper over it,
 * and a shared event flow.
 */
package unnamed

import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase

class DictionaryViewModel(
    val dictionaryUseCase: DictionaryUseCase,
) : KeyboardBaseViewModel() {
    val uiState = StateFlows.create(DictionaryKeyboardUiState(7))
    val dialectState = DialectViewState(uiState)
    val events = SharedFlows.create(0, 1, null, 5)
    val sharedEvents = SharedFlowHolder(events)
}
