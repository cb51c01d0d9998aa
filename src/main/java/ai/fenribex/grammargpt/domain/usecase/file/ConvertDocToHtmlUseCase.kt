package ai.fenribex.grammargpt.domain.usecase.file

import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertDocToHtmlUseCase(private val repository: FileRepository) :
    BaseUseCase<InputStream, com.fenribex.grammargpt.domain.model.PageResponse<String>?>() {

    override suspend fun execute(params: InputStream): com.fenribex.grammargpt.domain.model.PageResponse<String>? =
        withContext(Dispatchers.IO) {
            // Any exception from extraction comes back as Failure instead of propagating to the
            // caller.
            runCatching {
                val html = DocHtmlExtractor.extractHtml(params)
                com.fenribex.grammargpt.domain.model.PageResponse.Success(html)
            }.getOrElse {
                com.fenribex.grammargpt.domain.model.PageResponse.Failure(it)
            }
        }
}
