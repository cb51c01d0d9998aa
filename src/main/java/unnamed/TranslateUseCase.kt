package unnamed

import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

/** Translates the params' text into its target language; a null source lets the API detect it. */
class TranslateUseCase(
    private val repository: TranslateRepository,
) : BaseUseCase<TextParams, Result<*>>() {

    override suspend fun execute(params: TextParams): Result<*> =
        repository.translate(params.text, checkNotNull(params.target), params.source)
}
