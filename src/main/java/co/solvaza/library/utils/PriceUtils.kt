package co.solvaza.library.utils

import com.android.billingclient.api.ProductDetails

object PriceUtils {
    /** The price text the store gives for the product (the recurring phase of a subscription). */
    fun formatPrice(details: ProductDetails): String = details.getFormattedPrice()

    fun priceAmountMicros(details: ProductDetails): Long = details.getPriceMicros()
}
