package unnamed

/** Credit grants bought but not yet confirmed by the backend (table pending_grants). */
interface PendingGrantDao {
    suspend fun insert(grant: PendingGrant): Long
    suspend fun getAll(): List<PendingGrant>
    suspend fun deleteByToken(token: String)
}

typealias PendingGrant = PendingGrantEntity
