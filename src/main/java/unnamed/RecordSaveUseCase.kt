package unnamed

import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl

class RecordSaveUseCase(val repository: PendingGrantRepositoryImpl) {
    /** Stores a grant that could not be credited yet, so that it is retried later. */
    suspend operator fun invoke(event: PendingGrant) {
        repository.dao.insert(event)
    }
}
