/*
 * Holds free-standing helpers for the store and the rest of the app. The price helpers divide a
 * SKU's raw value by 1,000,000 and fill "%@" or "%s" tokens in configured texts with formatted
 * prices or savings percentages. The same file has byte reading helpers, encoding wrappers that
 * turn any exception into null, and small checks for ads, processes and counting sets. It also
 * keeps infinite dimension constants.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.ext.formatCurrencyFraction
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.HomeUIVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import android.app.ActivityManager
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import co.solvaza.library.objects.SkuInfo
import com.google.android.gms.ads.ResponseInfo
import java.io.EOFException
import kotlin.math.ceil
import kotlin.reflect.KClass

val POSITIVE_INFINITY_1D = Dimension1(Float.POSITIVE_INFINITY)

val POSITIVE_INFINITY_2D = Dimension2(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)

val POSITIVE_INFINITY_3D = Dimension3(
    Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)

val POSITIVE_INFINITY_4D = Dimension4(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
    Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)

val NEGATIVE_INFINITY_1D = Dimension1(Float.NEGATIVE_INFINITY)

val NEGATIVE_INFINITY_2D = Dimension2(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)

val NEGATIVE_INFINITY_3D = Dimension3(
    Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)

val NEGATIVE_INFINITY_4D = Dimension4(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
    Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)

val EMPTY_STACK_TRACE = emptyArray<StackTraceElement>()

fun getPriceLabel(
    productConfig: PriceInfo?,
    skuInfo: SkuInfo,
): String {
    // The template is returned as it is when it is blank or has no price token, so it needs no SKU
    // details in that case.
    val raw = productConfig?.priceDescription().orEmpty()
    return if (raw.isBlank() || !(raw.contains("%@") || raw.contains("%s"))) {
        raw
    } else {
        val skuDetails = skuInfo.sku.details
        val priceInMicros = co.solvaza.library.utils.a.g(skuDetails)
        // A raw value of 4,990,000 becomes 4.99 here.
        val priceFraction = priceInMicros / 1_000_000f
        val formattedPrice = formatCurrencyFraction(skuDetails, priceFraction)
        replacePriceTokens(raw, formattedPrice)
    }
}

fun springSpec(initialValue: Float): Animatable<Float, AnimationVector1D> {
    // The third argument is the visibility threshold, so the animation counts as settled within
    // 0.01 of its target.
    return Animatable(initialValue, Float.VectorConverter, 0.01f)
}

fun getPricePerPeriod(productConfig: PriceInfo?, skuInfo: SkuInfo): Float {
    val skuPrice = co.solvaza.library.utils.a.g(skuInfo.sku.details) / 1_000_000f
    // This is -1 when there is no config or unit, which falls to the else branch and returns the
    // unscaled price.
    val calPriceUnitOrdinal = productConfig?.calPriceUnit()?.ordinal?.plus(1) ?: -1

    return when (calPriceUnitOrdinal) {
        1 -> {
            val quantity = productConfig?.unitCount() ?: 1
            // A unit count below 1 is treated as 1, so the price is never divided by zero or by a
            // negative number.
            skuPrice / if (quantity < 1) 1 else quantity
        }
        2 -> {
            val quantity = productConfig?.unitCount() ?: 1
            if (isMonthlySku(skuInfo)) {
                skuPrice
            } else {
                // For a non-monthly SKU priced 9.99 with a count of 1, this gives about 43.41.
                skuPrice / (if (quantity < 1) 1 else quantity) * 4.345f
            }
        }
        else -> skuPrice
    }
}

/**
 * Two counting sets are equal when they hold the same elements with the same counts. Total size
 * and distinct entry count are compared first so that most mismatches are caught cheaply.
 */
fun <T : Any> CountingSet<T>.multisetEquals(other: Any?): Boolean = when {
    other === this -> true
    other !is CountingSet<*> -> false
    size != other.size || entrySet().size != other.entrySet().size -> false
    else -> other.entrySet().all { entry -> count(entry.element()) == entry.count() }
}

/**
 * Tries three sources in order: the mediation class name, then the first adapter response, then
 * the loaded adapter response. It returns an empty string when none gives a name.
 */
fun getMediationAdapterName(response: ResponseInfo): String {
    val directAdapterName = response.getMediationAdapterClassName().orEmpty()
    if (directAdapterName.isNotEmpty()) return directAdapterName

    val firstAdapterName = response.getAdapterResponses().firstOrNull()?.getAdapterClassName().orEmpty()
    if (firstAdapterName.isNotEmpty()) return firstAdapterName

    return response.getLoadedAdapterResponseInfo()?.getAdapterClassName().orEmpty()
}

fun KClass<*>?.getQualifiedName(): String? = this?.qualifiedName

fun EncodingHeader.encodeExtended(
    value: EncodableValue,
): ByteArray? {
    // Any exception from building or encoding gives null, so callers only check for a missing
    // result.
    return try {
        ExtendedEncoding(this, value.toPrimitive(), null, null).encoded()
    } catch (exception: Exception) {
        null
    }
}

fun EncodingHeader.encodeBasic(value: EncodableValue): ByteArray? {
    return try {
        BasicEncoding(this, value).encodedOrNull()
    } catch (exception: Exception) {
        null
    }
}

fun BasicEncoding.encodedOrNull(): ByteArray? {
    return try {
        this.encoded()
    } catch (exception: Exception) {
        null
    }
}

/**
 * A process counts when its name starts with the package name, which also covers ":"-suffixed
 * subprocesses, and when it has foreground importance. A null process list gives false.
 */
inline fun isAppInForeground(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val forgroungProcess  = manager.runningAppProcesses

    forgroungProcess?.let { processes ->
        val packageName = context.packageName

        for (process in processes) {
            if ((process.processName.startsWith(packageName)) && (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                return true
            }
        }
    }

    return false
}

fun isSkuInGroup(
    directStoreConfig: DirectStoreScreenConfig?,
    sku: SkuInfo,
): Boolean {
    val tmp = sku.sku.details.productId
    // This is a substring match on the product id, and a null config or list gives false.
    return directStoreConfig?.firstPromotedItems?.any { promotedItem ->
        tmp.contains(promotedItem)
    } ?: false
}

fun hasSubscriptionOffers(skuInfo: SkuInfo): Boolean {
    return !skuInfo.sku.offers.isNullOrEmpty()
}

fun <T> CountingSet<T>.entryIterator() = CountingSetIterator(this, entrySet().iterator())

fun getSavingsPercent(
    skuInfo: SkuInfo,
    allSkus: List<SkuInfo>,
): Int? {
    // Savings are measured against the first weekly SKU in the list, and the result is null when
    // there is none.
    val baseSku = allSkus
        .firstOrNull(::isWeeklySku)
        ?: return null
    val basePrice = co.solvaza.library.utils.a.g(baseSku.sku.details) / 1_000_000f
    val equivalentPrice = when {
        isMonthlySku(skuInfo) -> basePrice * 4f
        isYearlySku(skuInfo) -> basePrice * 52f
        isQuarterSku(skuInfo) -> basePrice * 12f
        else -> null
    } ?: return null
    val skuPrice = co.solvaza.library.utils.a.g(skuInfo.sku.details) / 1_000_000f
    val savings = equivalentPrice - skuPrice
    if (savings <= 0f) return null
    // With weekly 2.99 and yearly 39.99, savings are 115.49 of 155.48. That is 74.28%, which ceil
    // turns into 75. A remainder of 5 is kept, 73 rounds down to 70 and 77 rounds up to 80.
    val rawPercent = ceil((savings / equivalentPrice) * 100f).toInt()
    val remainder = rawPercent % 10
    return when {
        remainder == 5 -> rawPercent
        remainder < 5 -> rawPercent - remainder
        else -> rawPercent + (10 - remainder)
    }
}

fun ByteSource.readByteArray(): ByteArray {
  return readBytes(-1)
}

fun ByteSource.readByteArray(byteCount: Int): ByteArray {
  require(byteCount >= 0) { "byteCount ($byteCount) < 0" }
  return readBytes(byteCount)
}

fun ByteSource.readBytes(userRequestedCount: Int): ByteArray {
  var arraySize: Int

  // A count of -1 means read everything buffered, up to the largest array size. Any other count is
  // read as given.
  if (userRequestedCount == -1) {
    // Keep requesting larger chunks until everything is buffered or the array limit is hit
    var fetchSize = 2147483647L
    while (buffer.size < 2147483647L && request(fetchSize)) {
      fetchSize *= 2
    }
    // This fails when the buffer reached the array limit, because no ByteArray can hold it.
    check(buffer.size < 2147483647L) { "Can't create an array of size ${buffer.size}" }
    arraySize = buffer.size.toInt()
  } else {
    require(userRequestedCount.toLong())
    arraySize = userRequestedCount
  }

  val result = ByteArray(arraySize)
  this.buffer.readFully(result, 0, arraySize)
  return result
}

fun parseJsonConfig(value: String): DiscountCountConfig {
    // An empty value uses the built-in default JSON. A parse error or a null result, which the !!
    // turns into an exception, gives the fixed fallback config.
    val json = if (value == "") AppConfigDefaults.uiSettingsConfig else value

    return try {
        val configList = GsonHolder.gson().fromJson<DiscountCountConfig>(
            json,
            DiscountCountConfigType().type
        )
        configList!!
    } catch (exception: Exception) {
        DiscountCountConfig(224, HomeUIVersion.UI_PATCH_TEST_02.value)
    }
}

fun FramePayload.parseHeader(): FrameHeader? {
    // Payloads shorter than 2 bytes cannot hold the short group id and give null.
    if (data.size < 2) return null

    val headBuffer = ReadBuffer()
    headBuffer.writeBytes(data)
    val groupId = headBuffer.readShort()
    val entryId = headBuffer.readText()

    return FrameHeader(groupId, entryId)
}

fun ByteSource.readFully(
    sink: ByteArray,
    startIndex: Int,
    endIndex: Int,
) {
    var offset = startIndex
    checkBounds(sink.size, startIndex, endIndex)
    // The loop keeps reading, since one read may return fewer bytes than asked for. Running out
    // early throws, and the message reports the count wanted and the count read. For example,
    // range 0..10 with a source that ends after 6 bytes says 10 and 6.
    while (offset < endIndex) {
        val read = this.readAtMost(offset, endIndex, sink)
        if (read == -1) {
            throw EOFException("Source exhausted before reading ${endIndex - startIndex} bytes. Only ${offset - startIndex} bytes were read.")
        }
        offset += read
    }
}

fun replacePriceTokens(template: String, formattedPrice: String): String {
    // Both token forms get the same price, and the match is case-sensitive.
    return template
        .replace(oldValue = "%@", newValue = formattedPrice, ignoreCase = false)
        .replace(oldValue = "%s", newValue = formattedPrice, ignoreCase = false)
}

fun getDiscountedPriceLabel(
    selectedSku: SkuInfo?,
    productConfig: PriceInfo?,
    allSkus: List<SkuInfo>,
): String {
    val raw = productConfig?.title().orEmpty()
    if (raw.isBlank() || !(raw.contains("%@") || raw.contains("%s"))) return raw

    // Without a SKU or its sku object, the tokens are removed by replacing them with an empty
    // string.
    val skuInfo = selectedSku ?: return replacePriceTokens(raw, "")
    val skuDetails = skuInfo.sku ?: return replacePriceTokens(raw, "")
    val skuDetailsFee = skuDetails.details
    // A savings percent such as "75%" is preferred. Otherwise a trial SKU shows a formatted zero
    // price and any other SKU shows its own formatted price.
    val value = getSavingsPercent(skuInfo, allSkus)?.let { savingsPercent -> "$savingsPercent%" }
            ?: run {
                if (isTrialSku(skuInfo)) {
                    formatCurrencyFraction(skuDetailsFee, 0f)
                } else {
                    val skuPriceInMicros = co.solvaza.library.utils.a.g(skuDetailsFee)
                    val skuPriceFraction = skuPriceInMicros/1_000_000f
                    formatCurrencyFraction(skuDetailsFee, skuPriceFraction)
                }
            }
    return replacePriceTokens(raw, value)
}
