/*
 * Parses a file stream into a PageResult by handing the stream, file name and kind to the parser
 * repository on the IO dispatcher.
 */
package ai.fenribex.grammargpt.domain.usecase.file

import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.PageResult

class ParseFileUseCase(private val repository: FileParserRepositoryImpl) :
    BaseUseCase<ParseFileUseCase.Params, PageResult>() {

    override suspend fun execute(params: Params) =
        withContext(Dispatchers.IO) {
            repository.parse(params.input, params.fileName, params.kind)
        }

    /**
     * Groups the three inputs that repository.parse needs into one use-case parameter.
     */
    data class Params(val input: InputStream, val fileName: String, val kind: FileKind)
}
