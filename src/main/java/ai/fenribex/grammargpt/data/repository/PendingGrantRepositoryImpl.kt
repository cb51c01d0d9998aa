package ai.fenribex.grammargpt.data.repository

import unnamed.PendingGrant
import unnamed.PendingGrantDao

class PendingGrantRepositoryImpl(
    val dao: PendingGrantDao,
) {

    /**
     * Every stored grant, oldest first; an empty table gives an empty list.
     */
    suspend fun snapshot(): List<PendingGrant> = dao.getAll()
}
