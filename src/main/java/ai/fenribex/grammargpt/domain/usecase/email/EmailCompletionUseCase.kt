/*
 * Asks the repository to complete an email from the receiver, tone, key points and usage context.
 * On success it stores the completed text as an EmailDraft history row and returns the text with
 * the usage and the new history id. A failed call is returned unchanged, and nothing is written to
 * history.
 */
package ai.fenribex.grammargpt.domain.usecase.email

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.EmailCompletionParams
import unnamed.EmailDraft
import unnamed.EmailRepository
import ai.fenribex.grammargpt.domain.model.Result

/**
 * Gọi BE hoàn thành email + lưu kết quả vào lịch sử.
 */
class EmailCompletionUseCase(
    private val repository: EmailRepository,
    private val historyRepository: HistoryRepositoryImpl,
) : BaseUseCase<EmailCompletionParams, Result<*>>() {

    override suspend fun execute(params: EmailCompletionParams): Result<*> {
        return when (
            val result = repository.emailCompletion(
                type = params.receiver,
                tone = params.tone,
                keyPoints = params.content,
                usageContext = params.usageContext,
            )
        ) {
            is Result.Success -> {
                // The cast expects the repository to put a String in value. A mismatch throws
                // ClassCastException, which the base invoke turns into Result.Failure.
                val completedText = result.value as String
                val historyId = historyRepository.insert(
                    EmailDraft(params.receiver, params.content, params.tone, completedText),
                )
                Result.Success(value = completedText, usage = result.usage, historyId = historyId)
            }

            is Result.Failure -> result
        }
    }
}
