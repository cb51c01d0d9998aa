package ai.fenribex.grammargpt.models

/** The older screens' name for the completion response. */
typealias CompletionResponse = ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
