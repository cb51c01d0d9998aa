package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState

/**
 * Pairs a transform state with whether loading is in progress.
 */
data class TransformScreenState(
    val state: TransformState,
    val isLoading: Boolean,
    /** The demo sentence the transform step shows and the words it marks as errors. */
    val text: String = "",
    val errorSegments: List<String> = emptyList(),
)
