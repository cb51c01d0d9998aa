/*
 * Holds a single Repository reference, exposed as a read-only property.
 */
package unnamed

class RepositoryAccessor(
    val repository: Repository
)
