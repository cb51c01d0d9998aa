package ai.fenribex.grammargpt.core.common.ext

import com.android.billingclient.api.ProductDetails

/** [amount] in the product's own currency, as the store would show it. */
fun formatPrice(details: ProductDetails, amount: Float): String = details.getFormattedCurrency(amount)
