/*
 * Holds a single PendingGrantRepositoryImpl reference and adds no behavior.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl

class RepositoryHolder5(val repository: PendingGrantRepositoryImpl)
