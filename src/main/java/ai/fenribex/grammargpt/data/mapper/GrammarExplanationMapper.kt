/*
 * Copies the DTO's three fields, in order, into the domain model without checks.
 */
package ai.fenribex.grammargpt.data.mapper

import ai.fenribex.grammargpt.data.dto.grammar.GrammarExplanationDto
import ai.fenribex.grammargpt.domain.model.GrammarExplanation

object GrammarExplanationMapper {
    fun map(dto: GrammarExplanationDto): GrammarExplanation =
        GrammarExplanation(dto.correctedSentence, dto.explanation, dto.isCorrect)
}
