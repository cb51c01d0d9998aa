/*
 * Each purchase in a changed list is passed to the manager's handle in its own coroutine on the
 * manager's scope; an empty list launches nothing.
 */
package ai.fenribex.grammargpt.core.consumable.purchase

import com.android.billingclient.api.Purchase
import unnamed.ValueObserver
import unnamed.launchCoroutine

class PurchasesObserver(private val manager: ConsumablePurchaseManager) : ValueObserver<List<Purchase>> {
    override fun onChanged(list: List<Purchase>) {
        list.forEach { purchase ->
            manager.scope.launchCoroutine {
                manager.handle(purchase)
            }
        }
    }
}
