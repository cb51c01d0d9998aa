/*
 * Holds a single HumanizerRepository, fixed at construction, in a read-only property.
 */
package unnamed

class RepositoryHolder(val repository: HumanizerRepository)
