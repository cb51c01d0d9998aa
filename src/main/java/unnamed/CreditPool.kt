package unnamed

import kotlinx.coroutines.flow.Flow

/** Per-feature credit balances: read, spent by a feature, granted by a purchase. */
interface CreditPool {
    fun balanceFlow(featureId: String): MutableValueFlow

    /** The balance of [featureId] as it changes. */
    fun observeCredit(featureId: String): Flow<Long> = balanceFlow(featureId)

    /** Loads the balance of [featureId]; false when it could not be read. */
    suspend fun refresh(featureId: String): Boolean

    suspend fun spend(featureId: String, amount: Long): SpendResult

    /** Adds [amount] for the purchase [orderId], once per order id. */
    suspend fun grant(featureId: String, orderId: String, amount: Long): GrantResult

    /** True when a credit pack was ever granted on this device. */
    suspend fun hasPurchasedConsumable(): Boolean
}
