/*
 * Acts as a function object that turns each StoreEvent from the keyboard store UI into work on
 * DirectStoreKeyboard1View. Selecting a SKU writes it into the view's state flow. A buy click
 * first records tracking data on the view's billing object and then starts BillingLaunchActivity
 * for the selected product. A close event dismisses the keyboard through the host's activity.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorekeyboard10

import ai.fenribex.grammargpt.feature.keyboard.directstore.BillingLaunchActivity

import android.content.Intent

import unnamed.BuyClickEvent
import unnamed.CloseEvent
import unnamed.KeyboardHost
import unnamed.SelectSkuEvent
import unnamed.StoreEvent

internal class SkuEventHandler(
    private val receiver: DirectStoreKeyboard1View
) : (StoreEvent) -> Unit {

    override fun invoke(event: StoreEvent) {
        val receiver = receiver
        val stateFlow = receiver.stateFlow
        when (event) {
            is SelectSkuEvent -> {
                val sku = event.sku
                // This is a compare-and-set retry loop. If another writer changes the flow between
                // the read and the write, compareAndSet fails, and the copy is rebuilt from the
                // fresh value, so that other writer's fields are kept. The return leaves invoke as
                // soon as one attempt succeeds.
                while (true) {
                    val oldValue = stateFlow.value
                    val newValue = oldValue.copy(selectedSku = sku)
                    if (stateFlow.compareAndSet(oldValue, newValue)) return
                }
            }

            BuyClickEvent -> {
                // When no SKU has been selected yet, the buy click does nothing at all: it records
                // no tracking and starts no activity.
                stateFlow.value.selectedSku?.let { sku ->
                    val billing = receiver.billing
                    // When the view has no pageName, the fixed name DirectStoreKeyboard1View is
                    // used. The source falls back to an empty string when `from` is null.
                    val screenName = receiver.pageName ?: "DirectStoreKeyboard1View"
                    val value = receiver.getDirectStoreStyle().value
                    val source = receiver.from?.source ?: ""
                    val str = ""
                    val extraParams = receiver.extraParams
                    // Tracking info is stored before the activity starts. It is stored even when
                    // there is no host and nothing is launched.
                    billing.setTrackingInfo(screenName, value, source, str, extraParams)
                    receiver.host?.let { host ->
                        val productId = sku.sku.productDetails.productId
                        val keyboardHost = host as KeyboardHost
                        val context = keyboardHost.activity
                        val intent = Intent(context, BillingLaunchActivity::class.java)
                        // Android requires the new-task flag when startActivity is called from a
                        // context that is not an Activity. With the flag, the billing screen opens
                        // in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The chosen product reaches BillingLaunchActivity only through this
                        // extra. Its key must match the one the receiving side reads.
                        intent.putExtra("key_product_id", productId)
                        context.startActivity(intent)
                    }
                }
            }

            // When the view has no host, a close event is ignored.
            CloseEvent -> receiver.host?.let { host ->
                val keyboardHost = host as KeyboardHost
                keyboardHost.activity.dismissKeyboard()
            }
        }
    }
}
