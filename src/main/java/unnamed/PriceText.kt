package unnamed

/** A price with its period after a slash ("$4/week"); without a period, the price alone. */
object PriceText {
    fun combine(price: String, period: String): String = if (period.isBlank()) price else "$price/$period"
}

/** The offer card's two prices: the offer [price] and the struck-through [originalPrice] it is set against. */
data class PriceInfoPair(val price: String, val originalPrice: String, val highlightText: String?)
