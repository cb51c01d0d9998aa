/*
 * Stateless helpers for formatting store prices, converting pixels to dp, formatting timestamps
 * and waiting on a StateFlow. Each price formatter reads the currency code from a MicrosPrice
 * through BillingUtils and formats a separate Float amount in that currency.
 */
package ai.fenribex.grammargpt.core.common.ext

import android.content.res.Resources
import android.os.Build
import co.solvaza.library.utils.BillingUtils
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.MicrosPrice

/**
 * Matches a run of digits, dots and commas, so a grouped amount such as 1,299.00 is replaced as a
 * single match.
 */
val numberRegex = Regex("[\\d.,]+")

/**
 * Returns the current value if it matches, otherwise waits up to [timeoutMillis] for one that does.
 */
suspend fun <T> StateFlow<T>.await(timeoutMillis: Long, matcher: (T) -> Boolean): T {
    // Checking the current value first returns at once when it already matches. Otherwise
    // withTimeout throws once timeoutMillis passes without a match.
    if (matcher(value)) return value
    return withTimeout(timeoutMillis) { first { matcher(it) } }
}

fun MicrosPrice.formatCurrencyFraction(price: Float): String {
    val formattedPrice = BillingUtils.getFormattedPrice(this)
    val formatPrice = when {
        price == 0f -> "0"
        else -> {
            val currencyCode = BillingUtils.getCurrencyCode(this)
            // Fraction digits are pinned to the currency's default, so 4.5 becomes 4.50 for a
            // two-digit currency. Separators follow the default locale.
            val defaultFractionDigits: Int = Currency.getInstance(currencyCode).defaultFractionDigits
            NumberFormat.getNumberInstance().apply {
                minimumFractionDigits = defaultFractionDigits
                maximumFractionDigits = defaultFractionDigits
            }.format(price)
        }
    }
    // Keeps the currency symbol layout of the store price and swaps in the new amount
    return formattedPrice.replace(numberRegex, formatPrice)
}

fun MicrosPrice.formatCurrencyNoSpaces(price: Float): String {
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        val currencyCode = BillingUtils.getCurrencyCode(this@formatCurrencyNoSpaces)
        val currency = Currency.getInstance(currencyCode)
        maximumFractionDigits = currency.defaultFractionDigits
        setCurrency(currency)
    }
    // Strips ordinary and non-breaking spaces, so a locale that writes "12,99 €" yields "12,99€".
    return currencyFormat.format(price).replace(Regex("[\\s\u00A0]"), "")
}

fun MicrosPrice.formatCurrencyWhole(price: Float): String {
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        val currencyCode = BillingUtils.getCurrencyCode(this@formatCurrencyWhole)
        val currency = Currency.getInstance(currencyCode)
        maximumFractionDigits = 0
        setCurrency(currency)
    }
    return currencyFormat.format(price)
}

fun Resources.pxToDp(px: Int): Int {
    // The integer conversion truncates, so 5 px at density 2.0 gives 2 dp.
    return (px / displayMetrics.density).toInt()
}

fun formatTimestamp(timeZone: TimeZone, timestamp: Long): String {
    return try {
        val dateFormat = "dd-MM-yyyy HH:mm:ss"
        // java.time is used from API 26 onward. Older devices fall back to SimpleDateFormat with
        // the same pattern, US locale and zone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern(dateFormat, Locale.US)
            val zoneId = timeZone.toZoneId()

            Instant.ofEpochMilli(timestamp).atZone(zoneId).format(formatter)
        } else {
            val sdf = SimpleDateFormat(dateFormat, Locale.US)
            sdf.timeZone = timeZone
            sdf.format(Date(timestamp))
        }
    } catch (e: Exception) {
        ""
    }
}
