/*
 * Standalone helpers that build styled SpannableStrings, falling back to plain text when styling
 * fails. Others classify and price store SKUs by product id, create channels from capacity codes,
 * instantiate providers and view models, and drive a Compose composer. Only createForegroundSpan
 * depends on another helper here.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.ext.formatCurrencyNoSpaces
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils
import java.util.ServiceConfigurationError
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.BufferOverflow

fun SpannableStringBuilder.toSpannableString(): SpannableString = SpannableString(this)

fun String.toSpannable(): SpannableString = SpannableString(this)

@JvmField
val RESUME_TOKEN: SentinelValue = SentinelValue("RESUME_TOKEN", 6, false)
@JvmField
val tagFirst: ByteArray = byteArrayOf(48, 49, 53, 0)
@JvmField
val tagSecond: ByteArray = byteArrayOf(48, 49, 48, 0)
@JvmField
val tagThird: ByteArray = byteArrayOf(48, 48, 57, 0)
@JvmField
val tagFourth: ByteArray = byteArrayOf(48, 48, 53, 0)
@JvmField
val tagFifth: ByteArray = byteArrayOf(48, 48, 49, 0)
@JvmField
val tagSixth: ByteArray = byteArrayOf(48, 48, 49, 0)
@JvmField
val tagSeventh: ByteArray = byteArrayOf(48, 48, 50, 0)

fun createChannel(capacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): kotlinx.coroutines.channels.a {
    // For -2, SUSPEND takes ChannelCapacity.defaultCapacity. For -1, the channel is conflated and
    // becomes one slot with DROP_OLDEST. For 0, SUSPEND gets no buffer, and Int.MAX_VALUE ignores
    // the policy. Any other policy gets an OverflowChannel with one slot for -2 and 0; for
    // example, 5 with DROP_LATEST gives OverflowChannel(5, DROP_LATEST).
    when (capacity) {
        -2 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                kotlinx.coroutines.channels.a.b
                return kotlinx.coroutines.channels.a(ChannelCapacity.defaultCapacity)
            }
            return OverflowChannel(1, onBufferOverflow)
        }
        -1 -> {
            if (onBufferOverflow != BufferOverflow.SUSPEND) {
                throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
            }
            return OverflowChannel(1, BufferOverflow.DROP_OLDEST)
        }
        0 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return kotlinx.coroutines.channels.a(0)
            }
            return OverflowChannel(1, onBufferOverflow)
        }
        Int.MAX_VALUE -> return kotlinx.coroutines.channels.a(Int.MAX_VALUE)
        else -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return kotlinx.coroutines.channels.a(capacity)
            }
            return OverflowChannel(capacity, onBufferOverflow)
        }
    }
}

/**
 * Copies source[0..8] into dest[offset..offset+8]. Source needs at least nine elements and dest
 * needs at least offset plus nine, or an index exception is thrown.
 */
fun copyNineLongs(source: LongArray, dest: LongArray, offset: Int) {
    dest[offset] = source[0]
    dest[offset + 1] = source[1]
    dest[offset + 2] = source[2]
    dest[offset + 3] = source[3]
    dest[offset + 4] = source[4]
    dest[offset + 5] = source[5]
    dest[offset + 6] = source[6]
    dest[offset + 7] = source[7]
    dest[offset + 8] = source[8]
}

fun instantiateProvider(providerClass: Class<*>, serviceClass: Class<*>): Any? {
    try {
        // A provider that is not a service subtype, or one with no public no-arg constructor,
        // throws here, and the error is rethrown as ServiceConfigurationError with the cause kept.
        return providerClass.asSubclass(serviceClass).getConstructor().newInstance()
    } catch (e: Exception) {
        throw ServiceConfigurationError("Provider " + providerClass.name + " could not be instantiated.", e)
    }
}

// Typeface style flags: 1 bold, 2 italic, 3 bold and italic
fun resolveStateFlags(i: Int, fontWeight: FontWeight): Int {
    val isBold = fontWeight.a(FontWeight.d) >= 0
    // Only exactly 1 counts as italic, so i = 1 with a bold-qualifying weight gives 3, and i = 2
    // gives 0 or 1.
    val isItalic = i == 1
    if (isItalic && isBold) {
        return 3
    }
    if (isBold) {
        return 1
    }
    if (isItalic) {
        return 2
    }
    return 0
}

fun createBackgroundSpan(i: Int, s: String): SpannableString {
    // The background covers the whole string, and any exception returns the plain text instead.
    return try {
        SpannableString(s).also {
            it.setSpan(BackgroundColorSpan(i), 0, it.length, 33)
        }
    } catch (e: Exception) {
        SpannableString(s)
    }
}

fun createTypefaceSpan(s: String, typeface: Typeface, integer: Int?): SpannableString? {
    // Empty input gives null. On failure, both spans are dropped, not only the one that threw.
    if (s.isEmpty()) return null
    return try {
        SpannableString(s).also {
            it.setSpan(CustomTypefaceSpan(typeface), 0, s.length, 33)
            if (integer != null) {
                it.setSpan(ForegroundColorSpan(integer), 0, s.length, 33)
            }
        }
    } catch (e: Exception) {
        SpannableString(s)
    }
}

fun formatPrice(info: SkuInfo): String {
    // Micros are divided by one million as a float, so 4990000 becomes 4.99.
    val priceMicros = BillingUtils.getPriceMicros(info.sku.productDetails) / 1E06F
    return formatCurrencyNoSpaces(info.sku.productDetails, priceMicros)
}

fun formatDuration(l: Long): String {
    // Hours are not wrapped at 24, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
    return "%02d:%02d:%02d".format(l / 3600, l % 3600 / 60, l % 60)
}

fun hashCombine(hash: Int, value: Int): Int = (hash * 37) + value

fun emitIfActive(h: Composer, integer: Int?, function2: Function2<*, *, *>) {
    // The call happens only while the S flag is set, and a Composer that is not a ComposerImpl
    // throws on the cast.
    if ((h as ComposerImpl).S) {
        h.b(integer, function2)
    }
}

/**
 * Each SKU check is a lowercase substring test, so the checks overlap: pro_WeeklyTrial passes
 * isWeeklySku, isTrialSku and isWeeklyTrialSku.
 */
fun isLifetimeSku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("lifetime")
}

fun isMonthlySku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("monthly")
}

fun isQuarterSku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("quarter")
}

fun isTrialSku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("trial")
}

fun isWeeklySku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("weekly")
}

fun isWeeklyTrialSku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("weeklytrial")
}

fun isYearlySku(info: SkuInfo): Boolean {
    return info.sku.productDetails.productId.lowercase().contains("yearly")
}

fun isAllZero(ls: LongArray): Boolean {
    // Only the first nine elements are checked, and a shorter array throws.
    for (i in 0 until 9) {
        if (ls[i] != 0L) return false
    }
    return true
}

fun emitUnit(h: Composer, function1: Function1<Composer?, Unit>) {
    (h as ComposerImpl).b(Unit, DispatchingFunction2(function1, 16))
}

fun createViewModel(vmClass: KClass<*>, viewModelStore: ViewModelStore, extras: CreationExtras, scope: KoinScope): CloseableHolder {
    val provider = MultiRoleHolder(viewModelStore, ScopedViewModelFactory(vmClass, scope), extras)
    vmClass.qualifiedName
    // The store key is the fixed prefix plus the canonical name, and classes without a canonical
    // name are rejected.
    val canonicalName = ClassNameHelper.canonicalName(vmClass)
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    return provider.getViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, vmClass)
}

fun emitIfChanged(h: Composer, o: Any?, function2: Function2<*, *, *>) {
    val composer = h as ComposerImpl
    // Work is skipped only when S is false and M() already equals o; otherwise j0 records o before
    // b runs.
    if (!composer.S && composer.M() == o) return
    composer.j0(o)
    composer.b(o, function2)
}

fun setSpanOrFail(string: SpannableString, o: Any, start: Int, end: Int, flags: Int) {
    // setSpan failures are caught and reported through the callback instead of propagating.
    val onFail = FailureCallback(24)
    try {
        string.setSpan(o, start, end, flags)
    } catch (e: Exception) {
        onFail.invoke()
    }
}

fun createForegroundSpan(i: Int, s: String): SpannableString {
    // setSpanOrFail already absorbs setSpan failures, so this catch only sees construction errors.
    return try {
        SpannableString(s).also {
            setSpanOrFail(it, ForegroundColorSpan(i), 0, s.length, 33)
        }
    } catch (e: Exception) {
        SpannableString(s)
    }
}
