package unnamed

import kotlinx.coroutines.flow.first

/** The number of stored history rows (the table's count, whatever the category asked for). */
class GetHistoryCountUseCase(private val historyDao: HistoryDao) {
    suspend operator fun invoke(categoryId: Int?): Int = historyDao.observeCount().first()
}
