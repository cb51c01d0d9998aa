/*
 * Writes credit history rows with raw SQL on the IO dispatcher and reads them back as a flow that
 * queries again whenever Room's invalidation tracker reports a change to the table.
 */
package unnamed

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Each feature's credit history, kept in the database's credit_transactions table. */
class CreditTransactionRepository(private val db: GrammarRoomDatabase) {
    /**
     * The type is stored by its enum name and read back with valueOf, so renaming a constant makes
     * old rows throw on read.
     */
    suspend fun insert(item: CreditTransactionItem) = withContext(Dispatchers.IO) {
        db.runInTransaction {
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO credit_transactions (type, amount, feature, created_at) VALUES (?, ?, ?, ?)",
                arrayOf(item.type.name, item.starAmount, item.feature, item.createdAt),
            )
        }
    }

    /** The feature's rows, newest first, again after each change of the table. */
    fun observe(feature: String): Flow<List<CreditTransactionItem>> =
        db.invalidationTracker.createFlow("credit_transactions").map {
            db.query("SELECT id, type, amount, feature, created_at FROM credit_transactions WHERE feature = ? ORDER BY created_at DESC", arrayOf(feature)).use { c ->
                List(c.count) {
                    // One moveToNext per list index, so row i fills index i; the getter indexes
                    // follow the SELECT's column order.
                    c.moveToNext()
                    CreditTransactionItem(c.getLong(0), CreditTransactionType.valueOf(c.getString(1)), c.getLong(2), c.getString(3), c.getLong(4))
                }
            }
        }.flowOn(Dispatchers.IO)
}
