package unnamed

import kotlinx.coroutines.flow.Flow

/** A feature's credit history, newest first, as it changes. */
class ObserveCreditHistoryUseCase(private val repository: CreditTransactionRepository) {
    operator fun invoke(feature: String): Flow<List<CreditTransactionItem>> = repository.observe(feature)
}
