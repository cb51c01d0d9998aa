package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl

/** The saved history row [id], to reopen a result. */
class GetHistoryByIdUseCase(private val historyRepository: HistoryRepositoryImpl) {
    suspend operator fun invoke(id: Long): HistoryRecord = historyRepository.getById(id)
}
