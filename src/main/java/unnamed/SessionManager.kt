package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.completion.PurchaseOrderDto

/** The purchase the user's requests are billed to in this session; none until one is bought. */
class SessionManager {
    @Volatile
    var purchaseOrder: PurchaseOrderDto? = null

    fun purchaseOrderFor(context: UsageContext): PurchaseOrderDto? = purchaseOrder
}
