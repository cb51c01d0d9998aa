/*
 * Holds a purchase's verify status, payment state and type; all three stay null under the
 * no-argument constructor.
 */
package unnamed

import co.solvaza.library.objects.PaymentState
import co.solvaza.library.objects.PurchaseType
import co.solvaza.library.objects.VerifyStatus

class PurchaseStatus() {
    var verifyStatus: VerifyStatus? = null
    var paymentState: PaymentState? = null
    var purchaseType: PurchaseType? = null

    constructor(status: VerifyStatus) : this(status, "Error")
    /**
     * Sets payment and type to DEFAULT and ends with the given verifyStatus; result is not stored.
     */
    constructor(verifyStatus: VerifyStatus, result: String) : this() {
        this.verifyStatus = VerifyStatus.VERIFY_START
        paymentState = PaymentState.DEFAULT
        purchaseType = PurchaseType.DEFAULT
        this.verifyStatus = verifyStatus
    }

}
