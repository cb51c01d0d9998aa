package unnamed

/** Deletes the history rows with the given ids. */
class DeleteHistoryUseCase(private val historyRepository: HistoryRepository) {
    suspend operator fun invoke(ids: List<Long>) = historyRepository.deleteByIds(ArrayList(ids))
}
