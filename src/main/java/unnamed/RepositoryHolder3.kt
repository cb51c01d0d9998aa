package unnamed

/** Holds the repository it was created with. */
class RepositoryHolder3(@JvmField val repository: DataRepository)
