/*
 * Runs a paraphrase request. It fills in the mimic-style sample when that tone is chosen, turns
 * the UI's purpose label into its API value, calls the repository, and on success turns the API
 * value back into a label. A successful result with output text is also written to history, and
 * the new history id travels in the returned success. The operator invoke wraps this flow for
 * callers that want only the paraphrased text or the error.
 */
package ai.fenribex.grammargpt.domain.usecase.paraphrase

import ai.fenribex.grammargpt.core.ui.writing.SpecifyFor
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import unnamed.HistoryEntry
import unnamed.PageFailure
import unnamed.ParaphraseOptions
import unnamed.ParaphraseRepository
import unnamed.ParaphraseRequest3
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.UserPreferences

class ParaphraseUseCase(
  private val repository: ParaphraseRepository,
  private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<ParaphraseRequest3, PageResult>() {

  override suspend fun execute(request: ParaphraseRequest3): PageResult {
    // The mimic tone carries the current mimic style value.
    val effectiveOptions = if (request.options.tone == WritingTone.MIMIC_STYLE.value) {
      // The sample is read from UserPreferences on every execute call and is not cached here.
      request.options.copy(sampleText = UserPreferences.readMimicStyle())
    } else {
      // Any other tone keeps whatever sampleText the caller already set.
      request.options
    }

    // Map UI values → API values; unknown tone and length values are sent as they are.
    val apiOptions =
      effectiveOptions.copy(
        tone = WritingTone.entries.find { it.value == effectiveOptions.tone }?.value ?: effectiveOptions.tone,
        length = WritingLength.entries.find { it.value == effectiveOptions.length }?.value ?: effectiveOptions.length,
        specify =
          effectiveOptions.specify?.let {
            // Labels are trimmed first, so " Work Emails " maps to
            // SpecifyFor.WORK_EMAILS.apiValue. A label not listed here, such as "Blog", gives null
            // and drops the purpose from the request, and a null specify stays null.
            when (it.trim()) {
              "Social Posts" -> SpecifyFor.SOCIAL_POSTS
              "Essays & Papers" -> SpecifyFor.ESSAYS_PAPERS
              "Sales Pitch" -> SpecifyFor.SALES_PITCH
              "Casual Writing" -> SpecifyFor.CASUAL_WRITING
              "Work Emails" -> SpecifyFor.WORK_EMAILS
              "Resume & CV" -> SpecifyFor.RESUME_CV
              "Marketing Copy" -> SpecifyFor.MARKETING_COPY
              "Speeches & Talks" -> SpecifyFor.SPEECHES_TALKS
              "Technical Writing" -> SpecifyFor.TECHNICAL_WRITING
              "Personal Letters" -> SpecifyFor.PERSONAL_LETTERS
              "Job & Career" -> SpecifyFor.JOB_CAREER
              "Legal Docs" -> SpecifyFor.LEGAL_DOCS
              "Reports & Proposals" -> SpecifyFor.REPORTS_PROPOSALS
              "Research Reports" -> SpecifyFor.RESEARCH_REPORTS
              "Presentations" -> SpecifyFor.PRESENTATIONS
              else -> null
            }?.apiValue
          }
      )

    // The repository must be a ParaphraseRepositoryImpl at runtime, or this cast throws
    // ClassCastException.
    val result =
      (repository as ParaphraseRepositoryImpl)
        .paraphrase(request.input, apiOptions, request.source, request.dialect)

    // Only a PageSuccess goes on to mapping and history. Its value must be a String, or the cast
    // below throws.
    if (result is PageSuccess) {
      // A successful paraphrase carries the paraphrased text: it becomes the options' result.
      val resultOptions = apiOptions.copy(result = result.value as String)
      // Map results back to UI values
      val uiOptions = resultOptions.copy(
        tone = WritingTone.entries.find { it.value == resultOptions.tone }?.value ?: resultOptions.tone,
        length = WritingLength.entries.find { it.value == resultOptions.length }?.value ?: resultOptions.length,
        specify =
        resultOptions.specify?.let {
          // This is the reverse of the fifteen-entry table above. An API value that matches none
          // of these entries becomes null, so uiOptions.specify can be null even when the request
          // had a purpose.
          when (it.trim()) {
            SpecifyFor.ESSAYS_PAPERS.apiValue -> "Essays & Papers"
            SpecifyFor.RESEARCH_REPORTS.apiValue -> "Research Reports"
            SpecifyFor.TECHNICAL_WRITING.apiValue -> "Technical Writing"
            SpecifyFor.MARKETING_COPY.apiValue -> "Marketing Copy"
            SpecifyFor.SOCIAL_POSTS.apiValue -> "Social Posts"
            SpecifyFor.SALES_PITCH.apiValue -> "Sales Pitch"
            SpecifyFor.WORK_EMAILS.apiValue -> "Work Emails"
            SpecifyFor.REPORTS_PROPOSALS.apiValue -> "Reports & Proposals"
            SpecifyFor.PRESENTATIONS.apiValue -> "Presentations"
            SpecifyFor.LEGAL_DOCS.apiValue -> "Legal Docs"
            SpecifyFor.JOB_CAREER.apiValue -> "Job & Career"
            SpecifyFor.RESUME_CV.apiValue -> "Resume & CV"
            SpecifyFor.CASUAL_WRITING.apiValue -> "Casual Writing"
            SpecifyFor.PERSONAL_LETTERS.apiValue -> "Personal Letters"
            SpecifyFor.SPEECHES_TALKS.apiValue -> "Speeches & Talks"
            else -> null
          }
        },
      )
      // This is the paraphrased text that was set on resultOptions above.
      val output = uiOptions.result
      // Only results with output text are saved to history.
      val historyId = if (!output.isNullOrEmpty()) {
        // The entry stores the UI-side labels, not the API values sent to the repository.
        val entry =
          HistoryEntry(
            input = request.input,
            tone = uiOptions.tone,
            length = uiOptions.length,
            specifyFor = uiOptions.specify,
            output = uiOptions.result
          )
        // The id returned by insert becomes historyId. An empty or null output leaves historyId
        // null and writes nothing.
        historyRepository.insert(entry)
      } else null
      // The success value is the whole uiOptions object, not the bare string. The invoke overload
      // below relies on this to read the result.
      return PageSuccess(uiOptions, result.usage, historyId)
    } else {
      // Any non-success result is passed back untouched, with no history write.
      return result
    }
  }

  /** The paraphrase screen's call: the paraphrased text, or the failure. */
  suspend operator fun invoke(
    inputText: String,
    tone: String,
    length: String,
    additionalInstruction: String?,
    dialect: ParaphraseDialect
  ): kotlin.Result<String> {
    // The usage context is fixed to IN_APP, and additionalInstruction becomes the third
    // ParaphraseOptions argument.
    val result = invoke(ParaphraseRequest3(inputText, ParaphraseOptions(tone, length, additionalInstruction), UsageContext.IN_APP, dialect))
    // The failure's error is carried over unchanged into the kotlin.Result.
    if (result is PageFailure) return kotlin.Result.failure(result.error)
    // Any other result is treated as a PageSuccess holding ParaphraseOptions, as execute builds
    // it. A null result text becomes an empty string.
    return kotlin.Result.success(((result as PageSuccess).value as ParaphraseOptions).result.orEmpty())
  }
}
