/*
 * Mutable holder for three BillingStatus values, each starting at START, plus an atomic
 * attemptCount starting at zero.
 */
package unnamed

import co.solvaza.library.objects.BillingStatus
import java.util.concurrent.atomic.AtomicInteger

class BillingStatusHolder {
    var connectStatus = BillingStatus.START

    var productStatus = BillingStatus.START

    var purchaseStatus = BillingStatus.START

    val attemptCount = AtomicInteger(0)
}
