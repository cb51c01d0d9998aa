/*
 * Converts a document stream to HTML on the IO dispatcher, turning any exception thrown by the
 * extractor into a Failure result instead of letting it reach the caller.
 */
package ai.fenribex.grammargpt.domain.usecase.file

import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvertDocToHtmlUseCase(private val repository: FileRepository) :
    BaseUseCase<InputStream, ai.fenribex.grammargpt.domain.model.Result<String>?>() {

    override suspend fun execute(params: InputStream): ai.fenribex.grammargpt.domain.model.Result<String>? =
        withContext(Dispatchers.IO) {
            // Both branches yield a Result, so this never returns null despite the nullable type.
            runCatching {
                val html = DocHtmlExtractor.extractHtml(params)
                ai.fenribex.grammargpt.domain.model.Result.Success(html)
            }.getOrElse {
                ai.fenribex.grammargpt.domain.model.Result.Failure(it)
            }
        }
}
