/*
 * Helpers for suspending until LiveData or a consent StateFlow reaches a wanted value, formatting
 * billing product prices and currency amounts, converting between dp and px, and formatting epoch
 * milliseconds as dates. The functions do not call one another. The only shared state is
 * numberPattern, which the price helper uses to find the digits to swap out.
 */
package ai.fenribex.grammargpt.core.common.ext

import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.TypedValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import co.solvaza.library.utils.getCurrencyCode
import co.solvaza.library.utils.getFormattedPrice
import com.android.billingclient.api.ProductDetails
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import unnamed.ConsentState

// Returns the current value if it already matches, otherwise waits (on the main thread) for a
// matching value; null once the timeout passes.
suspend fun <T> LiveData<T>.await(timeout: Long, predicate: (T?) -> Boolean): T? =
    if (predicate(value)) value
    else withTimeoutOrNull(timeout) {
        // observeForever may only be called on the main thread, so the whole wait is moved there,
        // while the timeout still wraps it.
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                val observer = object : Observer<T> {
                    override fun onChanged(value: T) {
                        // Each value is checked. Values that do not match leave the observer
                        // registered for later emissions.
                        if (predicate(value)) {
                            // Removing the observer before resuming makes only the first matching
                            // value resume the coroutine.
                            this@await.removeObserver(this)
                            // The timeout may already have cancelled the continuation, so resume
                            // is called only while it is still active.
                            if (cont.isActive) cont.resume(value)
                        }
                    }
                }
                // The observer is not tied to a lifecycle, so it stays registered until a match or
                // cancellation removes it. If the LiveData already holds a value, that value is
                // delivered to the observer again.
                observeForever(observer)
                cont.invokeOnCancellation {
                    // Cancellation may arrive off the main thread, so the observer is removed there.
                    Handler(Looper.getMainLooper()).post { this@await.removeObserver(observer) }
                }
            }
        }
    }

// Waits for the first value emitted while the owner is active that matches the predicate.
suspend fun <T> LiveData<T>.await(owner: LifecycleOwner, predicate: (T?) -> Boolean): T? =
    suspendCancellableCoroutine { cont ->
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                if (predicate(value)) {
                    this@await.removeObserver(this)
                    cont.resume(value)
                }
            }
        }
        // The current value is delivered, and later values are checked, only while the owner is at
        // least started.
        observe(owner, observer)
        cont.invokeOnCancellation {
            this@await.removeObserver(observer)
        }
    }

/**
 * Returns at once if the current state is completed. Otherwise it suspends, with no timeout, until
 * a completed state is emitted.
 */
suspend fun StateFlow<ConsentState>.awaitConsentCompleted() {
    if (value.isCompleted()) return
    // A StateFlow replays its current value to each new collector, and first() stops collecting
    // after the first completed state.
    filter { state -> state.isCompleted() }.first()
}

fun Editable.len(): Int {
    return this.length
}

fun String.len(): Int {
    return this.length
}

/**
 * Matches each run of digits, dots and commas, such as "1,234.56" inside "$1,234.56".
 */
private val numberPattern = Regex("[\\d.,]+")

// Replaces the numeric part of the product's formatted price with the given amount.
fun ProductDetails.getFormattedPriceWithAmount(amount: Float): String {
    val formattedPrice = getFormattedPrice()
    val formattedAmount = if (amount == 0f) {
        "0"
    }else{
        // The fraction digits follow the currency, for example 2 for USD and 0 for JPY. Grouping
        // and decimal separators follow the device locale.
        val currencyFractionDigit = Currency.getInstance(getCurrencyCode()).defaultFractionDigits
        NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = currencyFractionDigit
            maximumFractionDigits = currencyFractionDigit
        }.format(amount)
    }

    // Every numeric run is replaced. For example, with a USD price of "$9.99", an amount of 4.5
    // and a US locale, the result is "$4.50".
    return formattedPrice.replace(numberPattern, formattedAmount)
}

fun ProductDetails.getFormattedCurrency(amount: Float): String {
    val formatter = NumberFormat.getCurrencyInstance()
    val currency = Currency.getInstance(getCurrencyCode())
    formatter.maximumFractionDigits = currency.defaultFractionDigits
    formatter.currency = currency
    // Ordinary and no-break spaces are stripped, so "12,50 €" becomes "12,50€".
    return formatter.format(amount).replace("\\s|\u00A0".toRegex(), "")
}

/**
 * Unlike the overload above, the caller chooses the maximum fraction digits, and spaces are kept.
 */
fun ProductDetails.getFormattedCurrency(amount: Float, maximumFractionDigits: Int): String {
    val formatter = NumberFormat.getCurrencyInstance()
    val currency = Currency.getInstance(getCurrencyCode())
    formatter.maximumFractionDigits = maximumFractionDigits
    formatter.currency = currency
    return formatter.format(amount)
}

fun Resources.pxToDp(px: Int): Int {
    // Integer conversion truncates toward zero: 100 px at density 2.75 gives 36.36, which becomes
    // 36.
    return (px / displayMetrics.density).toInt()
}

fun Int.dpToPx(resources: Resources): Float {
    // Returns fractional pixels: 16 dp at density 2 gives 32f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics)
}

fun Long.formatDate(
    format: String,
    timeZone: TimeZone
): String {
    // An empty pattern returns "" before any formatter is built.
    if (format.isEmpty()) return ""
    // An invalid pattern throws inside either branch and yields "".
    return try {
        // Uses java.time on API 26 and above and SimpleDateFormat below that. Locale.US keeps
        // digits and month names the same on every device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern(format, Locale.US)
            Instant.ofEpochMilli(this).atZone(timeZone.toZoneId()).format(formatter)
        } else {
            SimpleDateFormat(format, Locale.US).apply { this.timeZone = timeZone }.format(Date(this))
        }
    } catch (e: Exception) {
        ""
    }
}
