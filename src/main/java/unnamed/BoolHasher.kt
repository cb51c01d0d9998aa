/*
 * Small standalone helpers: hash-combining arithmetic, builders for maps and lists, concatenation
 * onto StringBuilders, and thin wrappers around logging, ad errors and layout inflation. They
 * share no state and need no call order. Most take everything as parameters and either return a
 * fresh object or change only the builder, map or provider handed in.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.ads.AdError
import com.google.protobuf.Descriptors
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.KotlinNothingValueException
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

/**
 * On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false, so seed 0 with multiplier
 * 31 and true yields 31 * 1231 = 38161.
 */
fun hashWithFlag(seed: Int, multiplier: Int, flag: Boolean): Int {
    val flagValue = flag.hashCode()
    return multiplier * (flagValue + seed)
}

/**
 * Computes ((descriptor.hashCode() + seed) * multiplier + newSeed) * outerMultiplier with Int
 * overflow wrapping silently. For a hash of 5 with seed 1, multiplier 31, newSeed 0 and
 * outerMultiplier 31, the result is 186 * 31 = 5766.
 */
fun hashWithDescriptor(
    descriptor: Descriptors.Descriptor,
    seed: Int,
    multiplier: Int,
    newSeed: Int,
    outerMultiplier: Int
): Int {
    val h = descriptor.hashCode() + seed
    val h1 = multiplier * h + newSeed
    val h2 = outerMultiplier * h1
    return h2
}

/**
 * Any list already stored under the key is replaced, not reused, and the new empty list is
 * returned so the caller can fill it in place.
 */
fun newListInMap(key: Any?, map: MutableMap<Any?, Any?>): ArrayList<Any?> {
    val newList = ArrayList<Any?>()
    map[key] = newList
    return newList
}

fun newListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val newList = ArrayList<Any?>()
    map[key] = newList
    return newList
}

/**
 * Each value goes through Util2.check in argument order, so a failure on an earlier one stops the
 * later checks.
 */
fun checkFive(a: Int, b: Int, c: Int, d: Int, e: Int) {
    Util2.check(a)
    Util2.check(b)
    Util2.check(c)
    Util2.check(d)
    Util2.check(e)
}

fun pairWithColor(timeMillis: Long, color: Float?): Pair<Float?, ColorValue> {
    return Pair(color, ColorValue(timeMillis))
}

fun sumOfFour(a: Int, b: Int, c: Int, d: Int): Int {
    return a + b + c + d
}

/**
 * Integer division truncates toward zero, so value 10, multiplier 3, scale 2 and base 100 give 100
 * + 7 / 2 = 103, and a scale of 0 throws ArithmeticException.
 */
fun scaledOffset(value: Int, multiplier: Int, scale: Int, base: Int): Int {
    return base + (value - multiplier) / scale
}

fun singletonClassMap(key: Class<*>, value: ProtobufAnnotationImpl): HashMap<Any?, Any?> {
    val map = HashMap<Any?, Any?>()
    map[key] = value
    return map
}

fun copyUnmodifiable(originalMap: HashMap<*, *>): Map<*, *> {
    // Copying first means later changes to originalMap do not show through the returned read-only
    // view.
    val copy = HashMap<Any?, Any?>(originalMap)
    return Collections.unmodifiableMap(copy)
}

fun emitChangedAndUnit(
    flags: Int,
    composer: Composer,
    content: Function2<Any?, Any?, Any?>,
    composer2: Composer,
    callback: Function1<Any?, Any?>
) {
    SpanSkuUtilsKt.emitIfChanged(composer, flags, content)
    SpanSkuUtilsKt.emitUnit(composer2, callback)
}

fun concatWithMarker(prefix: String, value: SimpleTypeMarker, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

fun concatThree(prefix: String, middle: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(middle).append(suffix)
}

/**
 * Logs the message and returns the exception instead of throwing it, so the caller must throw it.
 */
fun throwUnsupported(msg: String): KotlinNothingValueException {
    LayoutLogger.log(msg)
    return KotlinNothingValueException()
}

fun inflaterFrom(group: ViewGroup?, paramName: String): LayoutInflater {
    // Fails on a null group before the !! below is reached, naming paramName in the error.
    Intrinsics.checkNotNullParameter(group, paramName)
    return LayoutInflater.from(group!!.context)
}

fun newAdError(code: Int, message: String, domain: String): AdError {
    val error = AdError(code, message, domain)
    error.message
    return error
}

fun elementFromEnd(offset: Int, list: List<*>): Any? {
    // The offset counts back from the end: 1 selects the last element, and 0 or anything above
    // size is out of range.
    return list[list.size - offset]
}

fun appendThreeStrings(sb: StringBuilder, a: String, b: String, c: String) {
    sb.append(a).append(b).append(c)
}

fun appendAnyAndString(value: Any?, suffix: String, sb: StringBuilder): String {
    // Returns the whole content of the builder, not just the two appended parts.
    sb.append(value).append(suffix)
    return sb.toString()
}

fun appendIntAndChar(sb: StringBuilder, value: Int?, suffix: Char): String {
    sb.append(value).append(suffix)
    return sb.toString()
}

fun appendStringAndChar(sb: StringBuilder, value: String, suffix: Char): String {
    sb.append(value).append(suffix)
    return sb.toString()
}

fun appendStringLongString(sb: StringBuilder, prefix: String, number: Long, suffix: String) {
    sb.append(prefix).append(number).append(suffix)
}

fun appendListAndChar(sb: StringBuilder, value: List<*>, suffix: Char): String {
    sb.append(value).append(suffix)
    return sb.toString()
}

fun appendBooleanAndChar(sb: StringBuilder, value: Boolean, suffix: Char): String {
    sb.append(value).append(suffix)
    return sb.toString()
}

fun appendLongAndString(number: Long, prefix: String, sb: StringBuilder): String {
    // The prefix is appended before the number, whatever the parameter order suggests.
    sb.append(prefix).append(number)
    return sb.toString()
}

fun pairAdOptions(options: AdOptions, tag: String, options2: AdOptions, tag2: String): AdOptions {
    return with(AdOptions(options, tag)) {
        AdOptions(options2, tag2)
    }
}

fun logWarning(value: Int, message: String, tag: String) {
    Log.w(tag, StringBuilder(message).append(value).toString())
}

fun blurUnlock(provider: ComponentCallbackHolder, lockId: Long) {
    // The provider's state is validated before the lock is released.
    provider.state().validate()
    provider.unlock(lockId)
}

fun logWithError(message: String, tag: String, error: Throwable) {
    com.mbridge.msdk.foundation.tools.q0.b(tag, StringBuilder(message).append(error).toString())
}
