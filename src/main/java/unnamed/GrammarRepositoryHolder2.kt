/*
 * Holds a single GrammarRepository, fixed at construction and exposed read-only.
 */
package unnamed

class GrammarRepositoryHolder2(grammarRepository: GrammarRepository) {
    val grammarRepository: GrammarRepository

    init {
        this.grammarRepository = grammarRepository
    }
}
