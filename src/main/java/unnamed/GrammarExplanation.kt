/*
 * Lets this package use the domain GrammarExplanation model without importing it.
 */
package unnamed

typealias GrammarExplanation = ai.fenribex.grammargpt.domain.model.GrammarExplanation
