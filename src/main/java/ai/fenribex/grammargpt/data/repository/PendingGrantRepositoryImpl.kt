/*
 * Reads every pending grant row from the DAO and copies its purchase token, order id, amount,
 * feature and creation time into a PendingGrant. The rows keep the DAO's order, and an empty table
 * gives an empty list.
 */
package ai.fenribex.grammargpt.data.repository

import unnamed.PendingGrant
import unnamed.PendingGrantDao

class PendingGrantRepositoryImpl(
    val dao: PendingGrantDao,
) {

    suspend fun snapshot(): List<PendingGrant> {
        return dao.getAll().map {
            PendingGrant(
                it.purchaseToken,
                it.orderId,
                it.amount,
                it.feature,
                it.createdAt,
            )
        }
    }
}
