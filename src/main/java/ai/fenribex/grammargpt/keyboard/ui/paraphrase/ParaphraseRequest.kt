/*
 * Builds rephrase completion parameters and stores them on the view model, cutting the paragraph
 * to the character limit first; nothing is sent here.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionParamBuilder
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun paraphraseRequest(
    paragraph: String,
    model: ParaphraseKeyboardViewModel,
    length: String,
    tone: String,
    paraphraseSpecification: String,
) {
    // The limit lookup runs on Dispatchers.Default; the rest resumes on the caller's context.
    val limit = withContext(Dispatchers.Default) { limitForModel(model) }
    // With a limit of 500, a 620-character paragraph keeps its first 500 characters; shorter text
    // passes unchanged.
    val text = if (paragraph.length > limit) paragraph.take(limit) else paragraph
    model.completionParam =
        CompletionParamBuilder()
            .addParagraphInput(text)
            .addLengthInput(length)
            .addToneInput(tone)
            .addParaphraseSpecification(paraphraseSpecification)
            .addEndPointConfig(EndpointConfigHelper.getEndpointConfig(Endpoint.REPHRASE))
}
