package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** Records a bought credit pack in the credit history. */
class RecordPurchaseUseCase(val repository: CreditTransactionRepository)

/** The credit history: table credit_transactions of the app's Room database. */
class CreditTransactionRepository(private val database: RoomDatabase) {
    suspend fun insert(item: CreditTransactionItem): Unit = performSuspending(database, false, true) { connection ->
        val statement = connection.prepare(
            "INSERT INTO credit_transactions (type, amount, feature, created_at) VALUES (?, ?, ?, ?)"
        )
        try {
            statement.bindText(1, item.type.name)
            statement.bindLong(2, item.starAmount)
            statement.bindText(3, item.feature)
            statement.bindLong(4, item.createdAt)
            statement.step()
        } finally {
            statement.close()
        }
    }
}
