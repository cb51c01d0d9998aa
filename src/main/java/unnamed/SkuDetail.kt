package unnamed

import co.solvaza.library.utils.getPriceMicros
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * A store product with the purchases that hold it; only the sku selected in the last update is
 * marked.
 */
class SkuDetail(val productDetails: ProductDetails, var purchases: MutableList<Purchase>? = null) {
    var isSelected = false

    val details: ProductDetails
        get() = productDetails

    /** Free when the product's price, the recurring one for a subscription, is zero. */
    fun isFree(): Boolean = productDetails.getPriceMicros() == 0L
}
