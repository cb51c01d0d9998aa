package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest

interface EmailRepository {
    suspend fun generateEmail(
        recipientType: String, emailType: String, primaryTone: String, purpose: String, keyPoints: String,
        context: String, senderRole: String, preset: String, usageContext: UsageContext,
    ): PageResult

    suspend fun replyEmail(
        recipientType: String, primaryTone: String, intent: String, additionalContext: String, preset: String,
        original: String, usageContext: UsageContext,
    ): PageResult
}

interface DictionaryRepository {
    suspend fun lookup(query: String, context: UsageContext): ai.fenribex.grammargpt.domain.model.Result<DictionaryResult2>
}

interface HumanizerRepository {
    suspend fun humanizeCall(text: String, options: HumanizeOptionsRequest?, usageContext: UsageContext): PageResult
    suspend fun createCustomVoice(text: String, voice: String, usageContext: UsageContext): PageResult
    suspend fun listCustomVoices(page: Int?, limit: Int?): PageResult
}

interface AiDetectorRepository {
    suspend fun detect(text: String, usageContext: UsageContext, ignoreLimit: Boolean, creditLimit: Int?): PageResult
}

typealias SynonymCompletionRepository = ai.fenribex.grammargpt.data.repository.SynonymRepository
typealias WritingRepository = ai.fenribex.grammargpt.data.repository.WritingModificationRepository
typealias HistoryRepository = ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
typealias DetectionRepository = AiDetectorRepository
