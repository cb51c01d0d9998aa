package ai.fenribex.grammargpt.domain.usecase.file

import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParseFileUseCase(private val repository: FileParserRepositoryImpl) :
    BaseUseCase<ImportParams, ai.fenribex.grammargpt.domain.model.Result<String>?>() {

    override suspend fun execute(params: ImportParams) =
        withContext(Dispatchers.IO) {
            // The repository's result is returned unchanged; only the dispatcher is switched here.
            repository.executeParseFile(params)
        }
}
