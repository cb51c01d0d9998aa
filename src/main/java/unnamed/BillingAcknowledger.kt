package unnamed

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener

/** A billing client that acknowledges purchases through its own call. */
fun interface BillingAcknowledger {
    fun acknowledge(listener: AcknowledgePurchaseResponseListener, params: AcknowledgePurchaseParams)
}
