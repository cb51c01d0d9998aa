/*
 * Suspend contracts that the email, dictionary, humanizer and AI-detector features call for
 * backend work, plus aliases that map other repository names onto existing data-layer types. Every
 * call except the dictionary lookup returns PageResult, while the lookup wraps its answer in the
 * domain Result type.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest

interface EmailRepository {
    suspend fun generateEmail(
        content: String?, emailType: String?, tone: String, length: String, recipient: String?, persona: String,
        emoji: String, language: String, usageContext: UsageContext,
    ): PageResult

    suspend fun replyEmail(
        content: String, replyType: String?, customPrompt: String?, tone: String?, length: String?, language: String?,
        usageContext: UsageContext,
    ): PageResult

    /**
     * Unlike generateEmail, none of its inputs are nullable, so callers must supply type, tone and
     * key points.
     */
    suspend fun emailCompletion(type: String, tone: String, keyPoints: String, usageContext: UsageContext): PageResult
}

interface DictionaryRepository {
    suspend fun lookup(query: String, context: UsageContext): ai.fenribex.grammargpt.domain.model.Result<DictionaryResult2>
}

interface HumanizerRepository {
    suspend fun humanizeCall(text: String, options: HumanizeOptionsRequest, usageContext: UsageContext): PageResult
    suspend fun createCustomVoice(description: String?, writingSample: String?, usageContext: UsageContext): PageResult
    suspend fun listCustomVoices(page: Int?, limit: Int?): PageResult
    suspend fun updateCustomVoiceName(id: String, name: String): PageResult
}

interface AiDetectorRepository {
    /**
     * The only call here that takes credit parameters; a null creditLimit lets callers send none.
     */
    suspend fun detect(text: String, usageContext: UsageContext, ignoreLimit: Boolean, creditLimit: Int?): PageResult
}

typealias SynonymCompletionRepository = ai.fenribex.grammargpt.data.repository.SynonymRepository
typealias WritingRepository = ai.fenribex.grammargpt.data.repository.WritingModificationRepository
typealias HistoryRepository = ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
/**
 * DetectionRepository and AiDetectorRepository name the same interface, so one implementation
 * serves both names.
 */
typealias DetectionRepository = AiDetectorRepository
