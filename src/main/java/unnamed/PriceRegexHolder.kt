package unnamed

import co.solvaza.library.objects.SkuInfo

object PriceRegexHolder {
    /** some skus have spaces separating the number and the currency representation  */
    val digitCurrencySpaces: Regex =
        Regex("(?<=\\d)[\\s\\u00A0\\u202F]+(?=[\\p{Sc}\\u0111\\u0110])")
    val currencyDigitSpaces: Regex =
        Regex("(?<=\\p{Sc})[\\s\\u00A0\\u202F]+(?=\\d)")

}

fun stripPriceSpaces(text: String): String {
    return text.replace(PriceRegexHolder.digitCurrencySpaces, "")
        .replace(PriceRegexHolder.currencyDigitSpaces, "")
}

fun indexOfPreferredSku(
    selectedSkuId: String?,
    list: List<SkuInfo>,
    preferredSkuIdParts: List<String>?
): Int {
    if (list.isEmpty()) return 0

    // First, try to use the given SKU, if there is one.
    val selectedIndex = selectedSkuId?.let { selectedId ->
        list.indexOfFirst { it.sku.productDetails.productId == selectedId }.takeIf { it >= 0 }
    }
    if (selectedIndex != null) return selectedIndex

    // Next, try to find a SKU whose ID contains one of the preferred ID parts.
    val skuIdPartsMatchIndex = preferredSkuIdParts.orEmpty().firstNotNullOfOrNull { skuIdPart ->
        list.indexOfFirst { it.sku.productDetails.productId.contains(skuIdPart) }.takeIf { it >= 0 }
    }
    if (skuIdPartsMatchIndex != null) return skuIdPartsMatchIndex

    // Otherwise, try to find the first trial sku.
    val trialSkuIndex = list.indexOfFirst { it.isTrialSku() }.takeIf { it >= 0 }
    if (trialSkuIndex != null) return trialSkuIndex

    // Otherwise use the first promoted SKU in the list, or the first SKU.
    return list.indexOfFirst { it.isPromoted }.takeIf { it >= 0 } ?: 0
}
