/*
 * Holds the expand/shorten screen's selected level, tone, endpoint type and input text, and turns
 * a chosen part into a completion request through the base class.
 */
package ai.fenribex.grammargpt.ui.expand_shorten

import ai.fenribex.grammargpt.bases.BaseViewModel
import ai.fenribex.grammargpt.models.CompletionParamBuilder
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfig
import ai.fenribex.grammargpt.models.ExpandShortenPart
import unnamed.CompletionUseCase
import unnamed.HistoryUseCase

class ExpandShortenViewModel(
    historyUseCase: HistoryUseCase,
    completionUseCase: CompletionUseCase
) : BaseViewModel(historyUseCase, completionUseCase) {

    var level: String? = null
    var tone: String? = null
    var expandShortenType: Endpoint? = null
    var contentInput: String? = null

    fun genPhrase(
        part: ExpandShortenPart,
        endpointConfig: EndpointConfig?,
    ) {
        // Builds the request from the part's tone, level and input plus the optional endpoint
        // config, and passes it to setCompletionParam from BaseViewModel.
        setCompletionParam(
            CompletionParamBuilder()
                .addToneInput(part.tone)
                .addLevelModification(part.level)
                .addParagraphInput(part.input)
                .addEndPointConfig(endpointConfig)
        )
    }
}
