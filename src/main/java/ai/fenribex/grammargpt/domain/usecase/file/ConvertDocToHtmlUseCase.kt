package ai.fenribex.grammargpt.domain.usecase.file

import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertDocToHtmlUseCase(private val repository: FileRepository) :
    BaseUseCase<InputStream, unnamed.Result<String>?>() {

    override suspend fun execute(params: InputStream): unnamed.Result<String>? =
        withContext(Dispatchers.IO) {
            // Any exception from extraction comes back as Failure instead of propagating to the
            // caller.
            runCatching {
                val html = DocHtmlExtractor.extractHtml(params)
                unnamed.Result.Success(html)
            }.getOrElse {
                unnamed.Result.Failure(it)
            }
        }
}
