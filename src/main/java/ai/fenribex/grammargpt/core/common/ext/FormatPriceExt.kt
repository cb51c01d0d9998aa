package ai.fenribex.grammargpt.core.common.ext

import com.android.billingclient.api.ProductDetails

/** [amount] in the product's own currency, as the store would show it. */
fun formatPrice(details: ProductDetails, amount: Float): String = details.getFormattedCurrency(amount)

/** [price] in the product's currency rounded to whole units (4.99 gives "$5"), as the offer cards show it. */
fun ProductDetails.formatCurrencyWhole(price: Float): String = getFormattedCurrency(price, 0)
