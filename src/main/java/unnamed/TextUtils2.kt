/*
 * Gathers small stateless helpers that each do one to a few steps on their arguments. Most append
 * text to a StringBuilder, then either log the result through a library logger or return it.
 * Others compute two fixed integer formulas, box a primitive before calling a function, put built
 * values into maps, finish a Compose node, and release resources by their runtime type.
 */
package unnamed

import android.content.res.TypedArray
import android.graphics.Color
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import com.applovin.impl.sdk.utils.JsonUtils
import com.bytedance.sdk.openadsdk.core.`xd$1`
import com.google.android.exoplayer2.util.Log
import com.mbridge.msdk.foundation.tools.q0
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * A missing message is appended as "null". The tag and the builder's whole text, including
 * anything already in it, go to q0.a.
 */
public fun appendErrorAndLog(tag: String?, builder: StringBuilder, e: Throwable) {
    builder.append(e.message)
    q0.a(tag, builder.toString())
}

public fun appendAndLog(builder: StringBuilder, s: String?, logger: com.applovin.impl.sdk.o, tag: String?) {
    builder.append(s)
    logger.a(tag, builder.toString())
}

/**
 * Multiplies, adds, then multiplies again: (2, 3, 4, 5) gives ((2*3)+4)*5 = 50.
 */
public fun multiplyAddMultiply(i: Int, i2: Int, i3: Int, i4: Int): Int {
    return ((i * i2) + i3) * i4
}

public fun logConcatenated(s: String, s2: String?, tag: String?) {
    q0.a(tag, StringBuilder(s).append(s2).toString())
}

/**
 * Integer division truncates first: (7, 2, 3, 1) gives ((7/2)*3)+1 = 10.
 */
public fun divideMultiplyAdd(i: Int, i2: Int, i3: Int, i4: Int): Int {
    return ((i / i2) * i3) + i4
}

/**
 * The node is written into block and the node is finished; the returned ComposeResult wraps the
 * separate composerImpl argument, which may be null.
 */
public fun setAndEndNode(
    block: ComposerImpl,
    composeNode: ComposeNode?,
    function2: Function2<Any?, Any?, *>,
    composerImpl: ComposerImpl?,
): ComposeResult {
    Updater.set(block, composeNode, function2)
    block.finishNode()
    return ComposeResult(composerImpl)
}

public fun imageInstance(): com.mbridge.msdk.foundation.same.image.b? {
    return com.mbridge.msdk.foundation.same.image.b.a(com.mbridge.msdk.foundation.controller.c.n().d())
}

/**
 * Reading the element's class throws NullPointerException for a null element and
 * IndexOutOfBoundsException for a bad index; otherwise a new ClassCastException is returned
 * without being thrown.
 */
public fun classCastAt(index: Int, arrayList: ArrayList<*>): ClassCastException {
    arrayList[index]!!.javaClass
    return ClassCastException()
}

public fun classCastFor(o: Any?): ClassCastException {
    o!!.javaClass
    return ClassCastException()
}

/**
 * Each of these four helpers boxes its primitive in the matching wrapper and returns whatever the
 * function returns.
 */
public fun invokeWithByte(b: Byte, function1: Function1<ByteBox, *>): Any? {
    return function1(ByteBox(b))
}

public fun invokeWithInt(number: Int, function1: Function1<IntRef2, *>): Any? {
    return function1(IntRef2(number))
}

public fun invokeWithLong(l: Long, function1: Function1<UnsignedLong, *>): Any? {
    return function1(UnsignedLong(l))
}

public fun invokeWithShort(s: Short, function1: Function1<ShortRef, *>): Any? {
    return function1(ShortRef(s))
}

/**
 * Appends s, then i: builder "a", s "b" and i 3 give "ab3".
 */
public fun appendIntToString(i: Int, s: String?, builder: StringBuilder): String {
    builder.append(s)
    builder.append(i)
    return builder.toString()
}

public fun appendKotlinClass(factory: ReflectionFactory, cls: Class<*>, builder: StringBuilder): String {
    builder.append(factory.getOrCreateKotlinClass(cls))
    return builder.toString()
}

public fun appendExceptionMessage(e: IOException, builder: StringBuilder): String {
    builder.append(e.message)
    return builder.toString()
}

/**
 * A null s throws NullPointerException naming s2 as the expression; otherwise the result is prefix
 * followed by value's text.
 */
public fun checkAndConcat(s: String?, s2: String?, prefix: String, value: com.inmobi.media.a2?): String {
    Intrinsics.checkNotNullExpressionValue(s, s2)
    return StringBuilder(prefix).append(value).toString()
}

public fun checkAndConcatOther(s: String?, s2: String?, prefix: String, value: com.inmobi.media.gi?): String {
    Intrinsics.checkNotNullExpressionValue(s, s2)
    return StringBuilder(prefix).append(value).toString()
}

public fun concatBoolean(s: String, z: Boolean): String {
    return StringBuilder(s).append(z).toString()
}

public fun newBuilderWith(s: String?): StringBuilder {
    return StringBuilder().append(s)
}

public fun reportErrorAndCreateBuilder(
    e: Throwable,
    component: com.mbridge.msdk.video.bt.component.a,
    target: Any?,
    s: String,
): StringBuilder {
    component.a(target, e.message)
    return StringBuilder(s)
}

public fun checkResultAndCreateRef(value: Any?): Ref.ObjectRef<Any?> {
    kotlin.c.b(value)
    return Ref.ObjectRef()
}

/**
 * A fresh empty JSONArray is passed as the default for the lookup.
 */
public fun getJsonArrayOrEmpty(json: JSONObject?, s: String?): JSONArray? {
    return JsonUtils.getJSONArray(json, s, JSONArray())
}

/**
 * Color.rgb packs the channels into an opaque ARGB int: 255, 0, 0 gives 0xFFFF0000.
 */
public fun putRgbColor(i: Int, i2: Int, i3: Int, hashMap: HashMap<String, Int>, key: String) {
    hashMap.put(key, Color.rgb(i, i2, i3))
}

public fun putIndexedEntry(i: Int, i2: Int, source: ValueSource?, hashMap: HashMap<Int, IndexedEntry>, key: Int) {
    hashMap.put(key, IndexedEntry(i, i2, source))
}

public fun appendAndLogWithCodes(i: Int, i2: Int, s: String?, tag: String?, builder: StringBuilder) {
    builder.append(s)
    sg.bigo.ads.common.t.a.a(i, i2, tag, builder.toString())
}

public fun putTwo(i: Int, map: `xd$1`, s: String?, i2: Int, s2: String?) {
    map.put(i, s)
    map.put(i2, s2)
}

/**
 * Releases the receiver according to its runtime type, with checks taken in order; the first match
 * wins and returns.
 */
@Throws(Exception::class)
public fun AutoCloseable?.closeQuietly() {
    if (this is AutoCloseable) {
        this.close()
        return
    }
    if (this is ExecutorService) {
        // The common pool and already-terminated executors are left alone.
        if (this === ForkJoinPool.commonPool() || this.isTerminated) return
        this.shutdown()

        // Waits in one-day slices until terminated. The first interrupt triggers shutdownNow, and
        // later interrupts just keep waiting. The thread's interrupt flag is then restored so
        // callers still see it.
        var interrupted = false
        while (true) {
            try {
                val terminated = this.awaitTermination(1, TimeUnit.DAYS)
                if (terminated) break
            } catch (e: InterruptedException) {
                if (!interrupted) {
                    this.shutdownNow()
                    interrupted = true
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
        return
    }
    if (this is TypedArray) {
        this.recycle()
        return
    }
    if (this is MediaMetadataRetriever) {
        this.release()
        return
    }
    if (this is MediaDrm) {
        this.release()
        return
    }
    // Any other receiver, including null, throws IllegalArgumentException.
    throw IllegalArgumentException()
}

public fun logConcatenatedWith(s: String, s2: String?, logger: com.applovin.impl.sdk.o, tag: String?) {
    logger.a(tag, StringBuilder(s).append(s2).toString())
}

/**
 * This matches logConcatenated, but writes at warning level through the ExoPlayer Log utility.
 */
public fun warnConcatenated(s: String, s2: String?, tag: String?) {
    Log.w(tag, StringBuilder(s).append(s2).toString())
}
