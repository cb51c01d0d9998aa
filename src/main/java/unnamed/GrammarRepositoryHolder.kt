/*
 * Wraps the single GrammarRepository passed in at construction and exposes it read-only.
 */
package unnamed

class GrammarRepositoryHolder(val grammarRepository: GrammarRepository)
