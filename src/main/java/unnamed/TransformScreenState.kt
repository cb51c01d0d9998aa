package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState

/**
 * Pairs a transform state with whether loading is in progress.
 */
data class TransformScreenState(
    val state: TransformState,
    val isLoading: Boolean
)
