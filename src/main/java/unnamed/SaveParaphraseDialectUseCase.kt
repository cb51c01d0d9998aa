/*
 * Holds a DialectRepository and declares no members beyond that property.
 */
package unnamed

class SaveParaphraseDialectUseCase(val repository: DialectRepository)
