package unnamed

import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RecordSaveUseCase(val repository: PendingGrantRepositoryImpl) {
    suspend fun saveRecord(event: PendingGrant) {
        val entity = PendingGrantEntity(event.id, event.type, event.amount, event.source, event.createdAt)
        val dao = repository.dao
        // Runs the insert block on the Room database as a write inside a transaction
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val result = androidx.room.util.a.d(continuation, dao.database, DatabaseBlock(2, dao, entity), false, true)
            // Returns Unit when the write finishes without suspending; otherwise the call suspends
            // until it does.
            if (result === COROUTINE_SUSPENDED) result else Unit
        }
    }
}
