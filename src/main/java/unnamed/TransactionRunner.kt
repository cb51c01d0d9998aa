/*
 * A task runner that runs suspend blocks in typed transactions and reports per-connection
 * activity.
 */
package unnamed

import androidx.room.Transactor

interface TransactionRunner : TaskRunner {
    suspend fun <T> withTransaction(type: Transactor.SQLiteTransactionType, block: suspend (Any?) -> T): T

    fun isActive(connection: ConnectionRef): Boolean?
}
