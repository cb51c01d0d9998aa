package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

data class HumanizeParams(val text: String, val options: HumanizeOptionsRequest, val source: UsageContext)

/** Humanizes a text in a preset or custom voice; the value is a [HumanizeOutput]. */
class HumanizeUseCase(private val repository: HumanizerRepository) : BaseUseCase<HumanizeParams, PageResult>() {
    override suspend fun execute(params: HumanizeParams): PageResult =
        repository.humanizeCall(params.text, params.options, params.source)
}

data class CreateVoiceParams(val description: String?, val sampleText: String?, val usageContext: UsageContext)

/** Has the backend analyse a description and/or writing sample into a saved [CustomVoice]. */
class CreateCustomVoiceUseCase(private val repository: HumanizerRepository) : BaseUseCase<CreateVoiceParams, PageResult>() {
    override suspend fun execute(params: CreateVoiceParams): PageResult =
        repository.createCustomVoice(params.description, params.sampleText, params.usageContext)
}

/** One page (20 voices) of the user's custom voices; page 1 also refreshes [CustomVoicesCache]. A failure is thrown. */
class ListCustomVoices(val repository: HumanizerRepository) {
    suspend operator fun invoke(page: Int = 1): List<CustomVoice> =
        when (val result = repository.listCustomVoices(page, 20)) {
            is Result.Success -> (result.value as CustomVoicesPage).voices
            is Result.Failure -> throw result.error
        }
}
