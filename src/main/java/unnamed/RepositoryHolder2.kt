package unnamed

/**
 * Holds a single DialectRepository and adds no behaviour of its own.
 */
class RepositoryHolder2(val repository: DialectRepository)
