package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** A saved email result reopened from history, with the tool it came from. */
data class HistoryUiState(val result: String, val originalEndpoint: Endpoint)
