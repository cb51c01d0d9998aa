/*
 * Collects optional user inputs through chainable setters, each storing one value and returning
 * the same builder, then turns them into a completion request. buildCompletionParam picks the
 * endpoint from the config name and fills placeholders in the config's prompt template, except for
 * rephrase, which builds its prompt separately. buildCompletionMessageParam wraps that result with
 * per-endpoint formatting and the usage source. Values are read only when a build or history
 * method runs, so every setter must come before it.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.core.common.model.UsageContext
import unnamed.AdapterItemConfigProvider
import unnamed.AppLogger
import unnamed.RephrasePromptBuilder
import unnamed.apiVersionOf
import unnamed.toMessageParam

class CompletionParamBuilder {

    /**
     * Supplies the endpoint name, prompt template and model; when null, the prompt starts empty
     * and the model falls back to a default.
     */
    private var config: EndpointConfig? = null
    private var paragraphInput: String? = null
    private var toneInput: String? = null
    private var receiverInput: String? = null
    private var contentInput: String? = null
    private var purchaseOrder: PurchaseOrderDto? = null
    private var source: UsageContext? = null

    /**
     * The purchase order is stored and handed back here only; no build method reads it.
     */
    fun getPurchaseOrder(): PurchaseOrderDto? {
        return purchaseOrder
    }

    fun addSource(value: UsageContext?): CompletionParamBuilder {
        this.source = value
        return this
    }

    fun addPurchaseOrder(value: PurchaseOrderDto?): CompletionParamBuilder {
        this.purchaseOrder = value
        return this
    }

    fun addParagraphInput(text: String?): CompletionParamBuilder {
        this.paragraphInput = text
        return this
    }

    /**
     * Stores into length, declared further down, which only the rephrase fallback reads.
     */
    fun addLengthInput(text: String?): CompletionParamBuilder {
        this.length = text
        return this
    }

    fun addReceiverInput(text: String?): CompletionParamBuilder {
        this.receiverInput = text
        return this
    }

    fun addContentInput(text: String?): CompletionParamBuilder {
        this.contentInput = text
        return this
    }

    fun addToneInput(text: String?): CompletionParamBuilder {
        this.toneInput = text
        return this
    }

    private var length: String? = null

    private var levelModification: String? = null

    fun addLevelModification(level: String?): CompletionParamBuilder {
        this.levelModification = level
        return this
    }

    private var paraphraseSpecification: String? = null

    fun addParaphraseSpecification(specify: String?): CompletionParamBuilder {
        this.paraphraseSpecification = specify
        return this
    }

    private var paraphrasePromptParam: ParaphrasePromptParam? = null

    fun addParaphrasePromptParam(param: ParaphrasePromptParam?): CompletionParamBuilder {
        this.paraphrasePromptParam = param
        return this
    }

    fun addEndPointConfig(endpointConfig: EndpointConfig?): CompletionParamBuilder {
        config = endpointConfig
        return this
    }

    /**
     * String.replace swaps every occurrence of a placeholder, and a null input becomes an empty
     * string; e.g. template "Synonyms of paragraph_input" with paragraph "fast" gives "Synonyms of
     * fast".
     */
    fun buildCompletionParam(): CompletionParam {
        var prompt = config?.prompt ?: ""
        when (EndpointConfigHelper.getEndpoint(config?.name)) {
            Endpoint.SYNONYM,
            Endpoint.ANTONYM -> {
                prompt = prompt.replace("paragraph_input", paragraphInput ?: "")
            }

            Endpoint.SHORTEN -> {
                // The level title is looked up among configured level modifications; if no title
                // matches, the placeholder becomes empty.
                val numberWord = AdapterItemConfigProvider.instance.getLevelModifications()
                    .find { it.title == levelModification }?.shortenNumberWord?.toString() ?: ""
                prompt = prompt.replace("level_modification", numberWord)
                prompt = prompt.replace("tone_input", toneInput ?: "")
            }

            Endpoint.EXPAND -> {
                val numberWord = AdapterItemConfigProvider.instance.getLevelModifications()
                    .find { it.title == levelModification }?.expandNumberWord?.toString() ?: ""
                prompt = prompt.replace("level_modification", numberWord)
                prompt = prompt.replace("tone_input", toneInput ?: "")
            }

            Endpoint.EMAIL -> {
                prompt = prompt.replace("receiver_input", receiverInput ?: "")
                prompt = prompt.replace("tone_input", toneInput ?: "")
                prompt = prompt.replace("content_input", contentInput ?: "")
            }

            Endpoint.REPHRASE -> {
                // A set paraphrasePromptParam takes priority; otherwise the prompt is built from
                // paragraph, length, tone and specification, so the config template is never used
                // here.
                prompt = paraphrasePromptParam?.let {
                    RephrasePromptBuilder().buildPrompt(paraphrasePromptParam!!)
                } ?: RephrasePromptBuilder().buildPrompt(
                    sourceTxt = paragraphInput ?: "",
                    length = length,
                    tone = toneInput,
                    specification = paraphraseSpecification
                )
            }

            Endpoint.DICTIONARY -> {
                prompt = prompt.replace("input", paragraphInput ?: "")
            }

            else -> {
            }
        }
        AppLogger.log("LOG_PROMPT", prompt)
        // The model falls back to the default when the config or its model is null.
        return CompletionParam(model = config?.model ?: "text-davinci-003", prompt = prompt)
    }

    fun getEndpoint(): Endpoint {
        return EndpointConfigHelper.getEndpoint(config?.name)
    }

    fun getVersion(): APIVersion {
        // Falls back to API_V3 when there is no config or no version is derived from it.
        return config?.apiVersionOf() ?: APIVersion.API_V3
    }

    fun buildCompletionMessageParam(): CompletionMessageParam {
        // These five endpoints send only the filled prompt; grammar adds the paragraph wrapped in
        // single quotes (Hello becomes 'Hello'); the rest add the raw paragraph. Every branch
        // attaches the source value, null when no source was set.
        return when (getEndpoint()) {
            Endpoint.DICTIONARY,
            Endpoint.EMAIL,
            Endpoint.REPHRASE,
            Endpoint.ANTONYM,
            Endpoint.SYNONYM -> buildCompletionParam().toMessageParam()
                .copy(source = source?.value)
            Endpoint.GRAMMAR -> buildCompletionParam().toMessageParam("'${paragraphInput}'")
                .copy(source = source?.value)
            else -> buildCompletionParam().toMessageParam(paragraphInput)
                .copy(source = source?.value)
        }
    }

    fun toEndpoint(): String {
        // Falls back to the grammar key when there is no config or it yields no endpoint.
        val endpoint = config?.endpoint() ?: Endpoint.GRAMMAR.key
        return endpoint
    }

    /**
     * Snapshots the current inputs with the result and current time; content becomes topic and the
     * config name becomes type.
     */
    fun toHistory(resultOutput: String): HistoryAction {
        return HistoryAction(
            date = System.currentTimeMillis(),
            input = paragraphInput,
            tone = toneInput,
            receiver = receiverInput,
            topic = contentInput,
            result = resultOutput,
            type = config?.name
        )
    }

    /**
     * Same record but with trailing whitespace trimmed from the paragraph; the positional
     * arguments depend on HistoryAction's parameter order matching the named ones above.
     */
    fun toHistoryTrimEndInput(resultOutput: String): HistoryAction {
        return HistoryAction(
            System.currentTimeMillis(),
            paragraphInput?.trimEnd(),
            toneInput,
            receiverInput,
            contentInput,
            resultOutput,
            config?.name
        )
    }

}
