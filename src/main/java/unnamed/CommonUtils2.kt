/*
 * Top-level helpers grouped by task. Several pack two 32-bit values into one Long, high word
 * first, and packWedgeAffinity and toWedgeAffinity share one layout. The serialization writers
 * emit a count and then entries, and the matching readers expect the caller to have read that
 * count already. The log helpers all synchronize on sLock before calling logThrowable, and the
 * Firebase helper reports only through its callback.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View

import androidx.compose.foundation.text.input.internal.WedgeAffinity

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.UnknownHostException

var sEnabled: Boolean? = null
/**
 * Masking second stops a negative value from sign-extending over first. Example: packInts(1, -1)
 * gives 0x00000001FFFFFFFF; without the mask the OR would give -1L.
 */
fun packInts(first: Int, second: Int): Long {
    val highBits = (first.toLong() shl 32)
    val lowBits = second.toLong() and 0xFFFFFFFFL
    return highBits or lowBits
}

/**
 * Held by every log helper and again inside logThrowable; JVM monitors are reentrant, so the
 * nested lock on the same thread does not deadlock.
 */
val sLock = Any()

/**
 * On success, function is called through the TokenResultCallback adapter; on failure or
 * cancellation, through TaskFailureListener. A negative timeoutTask, or an exception while getting
 * the instance or starting the task, returns without attaching listeners, so function is never
 * called.
 */
fun fetchFcmToken(timeoutTask: Int, function: (String?, Exception?) -> Unit) {
    run {
        if (timeoutTask < 0) return@run
        val task: Task<String>? = try {
            val firebaseMessaging =
                synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance(AppCheckConfig.d())
                }
            val taskCompletionSource = TaskCompletionSource<String>()
            firebaseMessaging.f.execute(RunnableTask(14, firebaseMessaging, taskCompletionSource))
            taskCompletionSource.task
        } catch (ex: Exception) {
            ex.toString()
            null
        }
        if (task != null) {
            val onSuccessListener = CallbackAdapter2(TokenResultCallback(function, 2), 0)
            val successTask = task.addOnSuccessListener(onSuccessListener)
            if (successTask != null) {
                val failureTask = successTask.addOnFailureListener(TaskFailureListener(timeoutTask, function))
                if (failureTask != null) {
                    failureTask.addOnCanceledListener(
                        TaskFailureListener(
                            timeoutTask,
                            function
                        )
                    )
                }
            }
        }
    }
}

/**
 * getDeclaredField finds only fields declared on cls itself, not inherited ones. A missing name is
 * rethrown as AssertionError, so callers must pass a name that exists.
 */
fun <T> accessibleField(cls: Class<T>, name: String): ResultHorizontalListener {
    return try {
        val field = cls.getDeclaredField(name)
        ResultHorizontalListener().apply {
            accessibleObject = field
            field.isAccessible = true
        }
    } catch (e: NoSuchFieldException) {
        throw AssertionError(e)
    }
}

val EMPTY_CHARS: CharArray = charArrayOf()

/**
 * Reads only the low 32 bits: negative means null, 0 means Start, and any other value means End.
 * Example: packWedgeAffinity(5, null) leaves 0xFFFFFFFF there, which as an Int is -1 and decodes
 * to null.
 */
fun toWedgeAffinity(rawValue: Long): WedgeAffinity? {
    val wedgeAffinityInt = (rawValue and 0xFFFFFFFFL).toInt()
    if (wedgeAffinityInt < 0) return null
    return if (wedgeAffinityInt == 0) {
        WedgeAffinity.Start
    } else {
        WedgeAffinity.End
    }
}

/**
 * Affinity codes are Start 0, End 1 and null -1. Example: offset 5 with End packs to
 * 0x0000000500000001.
 */
fun packWedgeAffinity(offset: Int, wedgeAffinity: WedgeAffinity?): Long {
    val wedgeInt = when (wedgeAffinity) {
        WedgeAffinity.Start -> 0L
        WedgeAffinity.End -> 1L
        null -> -1L
    }
    val offsetLong = offset.toLong()
    val offsetBits = offsetLong shl 32
    // The mask keeps null's -1 from sign-extending over the offset bits.
    val wedgeMask = wedgeInt and 0xFFFFFFFFL
    return offsetBits or wedgeMask
}

/**
 * Each 32-bit half is read as a signed Int, converted to Float, and replaced by that float's raw
 * bits. Example: halves 3 and 4 become 0x40400000 and 0x40800000; a half of 0xFFFFFFFF reads as -1
 * and becomes the bits of -1.0f.
 */
fun normalizeFloatBits(sizeF: Long): Long {
    val height = sizeF shr 32
    val rawHeight = java.lang.Float.floatToRawIntBits(height.toInt().toFloat()).toLong()
    val rawHeightLong = (rawHeight and 0xFFFFFFFFL) shl 32

    val width = sizeF and 0xFFFFFFFFL
    val rawWidth = java.lang.Float.floatToRawIntBits(width.toInt().toFloat()).toLong()
    return (rawWidth and 0xFFFFFFFFL) or rawHeightLong
}

/**
 * Below API 26, a handler anchored to this view is cleared first. Empty or null text then hides
 * the view's pending handler and removes long-click and hover handling; other text creates a
 * TooltipSupportHandler that is not kept here.
 */
fun setTooltipText(view: View, tooltip: CharSequence?) {
    if (Build.VERSION.SDK_INT >= 26) {
        TooltipSupport.setTooltipText(view, tooltip)
        return
    }
    val active = TooltipSupportHandler.activeHandler
    if (active != null && active.anchor === view) {
        TooltipSupportHandler.setActive(null)
    }
    if (TextUtils.isEmpty(tooltip)) {
        val pending = TooltipSupportHandler.pendingHandler
        if (pending != null && pending.anchor === view) {
            pending.hide()
        }
        view.setOnLongClickListener(null)
        view.isLongClickable = false
        view.setOnHoverListener(null)
        return
    }
    TooltipSupportHandler(view, tooltip)
}

/**
 * If any throwable in th's cause chain is an UnknownHostException, a fixed short message replaces
 * the stack trace; otherwise the trace is trimmed and tabs become four spaces. A null th leaves
 * details null.
 */
fun logThrowable(str: String, th: Throwable?) {
    val details: String? = if (th == null) {
        null
    } else {
        synchronized(sLock) {
            var cause: Throwable? = th
            while (cause != null && cause !is UnknownHostException) {
                cause = cause.cause
            }
            if (cause == null) {
                Log.getStackTraceString(th).trim().replace("\t", "    ")
            } else {
                "UnknownHostException (no network)"
            }
        }
    }
    if (!TextUtils.isEmpty(details)) {
        // The indented text is not used further.
        details!!.replace("\n", "\n  ")
    }
}
fun emptyBundle(): Bundle = Bundle(0)

/**
 * The first matching type check decides the put call, and a repeated key keeps the last value.
 * Bundle is tested before Parcelable, and String matches CharSequence before Parcelable or
 * Serializable. A null value is stored with putString.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            // Arrays
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // componentType is the array's declared element type, not its contents:
                // arrayOf<Any>("a") has component Object and throws in the else branch, though its
                // element is a String.
                val componentType = value::class.java.componentType
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        bundle.putParcelableArray(key, value as Array<Parcelable?>)
                    }
                    String::class.java.isAssignableFrom(componentType) -> {
                        bundle.putStringArray(key, value as Array<String?>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        bundle.putCharSequenceArray(key, value as Array<CharSequence?>)
                    }
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        // The whole array is stored as one Serializable value.
                        bundle.putSerializable(key, value as Serializable)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\""
                        )
                    }
                }
            }
            // Checked after Array<*>, as all arrays are serializable.
            is Serializable -> bundle.putSerializable(key, value)
            is IBinder -> bundle.putBinder(key, value)
            is Size -> BundleSizeSupport.putSize(bundle, key, value)
            is SizeF -> BundleSizeSupport.putSizeF(bundle, key, value)
            else -> {
                val valueType = value::class.java.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
    return bundle
}

/**
 * Checks that the range from `startIndex` to `endIndex` is valid for a collection of `size` elements.
 *
 * @throws IndexOutOfBoundsException if `startIndex` is negative or `endIndex` is greater than `size`.
 * @throws IllegalArgumentException if `startIndex` is greater than `endIndex`.
 */
fun checkStartEndRange(size: Long, startIndex: Long, endIndex: Long) {
    // Example: size 10 accepts startIndex 0 with endIndex 10, since endIndex may equal size; a
    // startIndex equal to endIndex passes as an empty range.
    if ((startIndex < 0) || (endIndex > size)) {
        throw IndexOutOfBoundsException(
            "startIndex ($startIndex) and endIndex ($endIndex) " +
                "are not within the range [0..size($size))"
        )
    }

    if (startIndex > endIndex) {
        throw IllegalArgumentException("startIndex ($startIndex) > endIndex ($endIndex)")
    }
}

/**
 * Checks that [byteCount] bytes starting at offset 0 fit within [sourceSize].
 *
 * @throws IllegalArgumentException if [sourceSize] or [byteCount] is negative or if
 * [byteCount] is greater than [sourceSize].
 */
fun checkByteRange(sourceSize: Long, byteCount: Long) {
    // Example: sourceSize 8 accepts byteCount 8 and throws for 9.
    if (0L > sourceSize || sourceSize < byteCount || byteCount < 0L) {
        throw IllegalArgumentException(
            "offset (0) and byteCount ($byteCount) are not within the range " +
                    "[0..size($sourceSize))"
        )
    }
}

/**
 * Like logDebug, logVerbose and logWarning, this passes no throwable, so logThrowable builds no
 * detail text; logError and logException forward th.
 */
fun logInfo(
    message: String,
) {
    synchronized(sLock) {
        logThrowable(message, null)
    }
}
fun logError(
    message: String,
    th: Throwable?,
) {
    synchronized(sLock) {
        logThrowable(message, th)
    }
}

fun logDebug(
    message: String,
) {
    synchronized(sLock) {
        logThrowable(message, null)
    }
}
fun logVerbose(
    message: String,
) {
    synchronized(sLock) {
        logThrowable(message, null)
    }
}
fun logWarning(
    message: String,
) {
    synchronized(sLock) {
        logThrowable(message, null)
    }
}
fun logException(
    message: String,
    th: Throwable?,
) {
    synchronized(sLock) {
        logThrowable(message, th)
    }
}

/**
 * Entries follow the map's iteration order. readMapEntries reads the pairs back after the caller
 * has consumed the count; a repeated key keeps the last value read.
 */
fun writeMap(map: Map<*, *>, stream: ObjectOutputStream) {
    stream.writeInt(map.size)
    for ((key, value) in map) {
        stream.writeObject(key)
        stream.writeObject(value)
    }
}

fun readMapEntries(
    map: MutableMap<Any, Any>,
    stream: ObjectInputStream,
    size: Int
) {
    repeat(size) {
        val key = stream.readObject()
        val value = stream.readObject()
        map[key] = value
    }
}

/**
 * For each entry, the object from g() is followed by the int from d(); readListEntries reads an
 * object and an int in that same order.
 */
fun writeMultiset(multiset: com.google.common.collect.x<*>, stream: ObjectOutputStream) {
    val entryCount: Int = multiset.entrySet().size
    stream.writeInt(entryCount)
    for (entry in multiset.entrySet()) {
        stream.writeObject(entry.g())
        stream.writeInt(entry.d())
    }
}

/**
 * After the count, each key is written with its value count and then its values, the sequence
 * readMultimapEntries consumes.
 */
fun writeMultimap(multimap: com.google.common.collect.w<*, *>, stream: ObjectOutputStream) {
    stream.writeInt(multimap.g().size) // write distinct key count
    for (entry in multimap.g().entries) {
        stream.writeObject(entry.key)
        stream.writeInt(entry.value.size)
        for (v in entry.value) {
            stream.writeObject(v)
        }
    }
}

/**
 * Values are added only to the collection that multimap[key] returns, so they reach the multimap
 * through that collection. A key written with zero values is looked up but adds nothing.
 */
fun readMultimapEntries(
    multimap: CollectionMultimap<Any, Any>,
    stream: ObjectInputStream,
    distinctKeys: Int
) {
    repeat(distinctKeys) {
        val key = stream.readObject()
        val valueCollection = multimap[key]
        val valueCount = stream.readInt()
        repeat(valueCount) {
            val value = stream.readObject()
            valueCollection.add(value)
        }
    }
}


fun readListEntries(
    list: com.google.common.collect.x<Any>,
    stream: ObjectInputStream,
    size: Int
) {
    repeat(size) {
        val entry = stream.readObject()
        list.add(entry, stream.readInt())
    }
}
