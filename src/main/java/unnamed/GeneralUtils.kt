/*
 * Collects unrelated helpers that share only a file. There are Compose pieces for choosing a
 * paraphrase dialect, in which a saved overlay value drives which dialog is shown. There are
 * Apache Commons Math style array checks and a sort that carries companion arrays along. There are
 * byte and stream copying routines, JSON parsing of an Ignite version, a lock-guarded lazy
 * coroutine scope stored on a CloseableHolder, and routing of coroutine exceptions to a context
 * handler or the uncaught path. The helpers do not depend on one another, except that
 * getViewModelScope synchronizes on lockHolder.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectFlagButton
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectOverlay
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectRequestDialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Collections

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.apache.commons.math3.exception.DimensionMismatchException
import org.apache.commons.math3.exception.MathInternalError
import org.apache.commons.math3.exception.NonMonotonicSequenceException
import org.apache.commons.math3.exception.NotPositiveException
import org.apache.commons.math3.exception.NullArgumentException
import org.apache.commons.math3.exception.NumberIsTooLargeException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.util.MathArrays
import org.json.JSONArray
import org.json.JSONObject

internal val completingAlready = SentinelValue("COMPLETING_ALREADY", 6, false)

internal val completingWaitingChildren = SentinelValue("COMPLETING_WAITING_CHILDREN", 6, false)

internal val completingRetry = SentinelValue("COMPLETING_RETRY", 6, false)

internal val tooLateToCancel = SentinelValue("TOO_LATE_TO_CANCEL", 6, false)

internal val sealed = SentinelValue("SEALED", 6, false)

internal val falseFlag = EmptyNode(false)

internal val trueFlag = EmptyNode(true)

/**
 * Monitor used only by getViewModelScope, so that its lookup and insert of the scope happen as one
 * step.
 */
internal val lockHolder = LockObject(16)

internal fun wrapBitmap(holder: BitmapHolder, id: Int): BitmapRequest {
    val bitmap = holder.bitmap
    // Packs width into the high 32 bits and height into the low 32 bits, for example 100x50 gives
    // 100*2^32+50 = 429496729650; masking height stops a negative value's sign extension from
    // overwriting the width bits.
    val key = (bitmap.width.toLong() shl 32) or (bitmap.height.toLong() and 0xffffffffL)

    val c = BitmapRequest(holder, key)
    c.id = id
    return c
}

@Composable
internal fun composeDialectOverlay(
    overlay: DialectOverlay,
    selected: ParaphraseDialect,
    onOverlayChange: (DialectOverlay) -> Unit,
    onAction: (ParaphraseAction) -> Unit,
) {
    // Acts as a small state machine: DIALOG can move to DIALOG_REQUEST and back, and either one
    // returns to NONE on completion or dismissal.
    when (overlay) {
        DialectOverlay.NONE -> {
        }

        DialectOverlay.DIALOG -> {
            DialectDialog(
                selected,
                { s ->
                    onOverlayChange(DialectOverlay.NONE)
                    // The overlay is closed before the action is dispatched, so the dialog is gone
                    // by the time the action handler runs.
                    onAction(ChangeDialect(s))
                },
                { onOverlayChange(DialectOverlay.DIALOG_REQUEST) },
                { onOverlayChange(DialectOverlay.NONE) },
            )
        }

        DialectOverlay.DIALOG_REQUEST -> {
            DialectRequestDialog(
                { s ->
                    onOverlayChange(DialectOverlay.NONE)
                    // The request flow also closes everything, whereas its dismiss callback below
                    // returns to the dialect dialog instead of NONE.
                    onAction(RequestDialect(s))
                },
                { onOverlayChange(DialectOverlay.DIALOG) },
            )
        }
    }
}

@Composable
internal fun composeSelection(
    selection: ParaphraseDialectSelection,
    isSelectedDialect: Boolean,
    originalDialect: ParaphraseDialect?,
    onAction: (ParaphraseAction) -> Unit,
) {
    // Saveable state keeps the open overlay across configuration changes, and it is local to this
    // composable.
    val settings = rememberSaveable { mutableStateOf(DialectOverlay.NONE) }
    if (originalDialect != null) {
        // Shown only when an original dialect exists; its second callback hands that dialect back
        // through UseDialect.
        DialectButton(
            { onAction(ParaphraseAction.DismissDialect) },
            { onAction(ParaphraseAction.UseDialect(originalDialect, null)) },
        )
    }
    DialectFlagButton(
        selection.dialect,
        isSelectedDialect,
        { onAction(ParaphraseAction.ToggleDialect) },
        {
            onAction(ParaphraseAction.OpenDialects)
            // Opening the list both notifies the action handler and sets the overlay locally, and
            // the overlay is then rendered by the call below.
            settings.value = DialectOverlay.DIALOG
        },
        null,
    )
    composeDialectOverlay(settings.value, selection.dialect, { settings.value = it }, onAction)
}

internal fun parseIgniteVersion(json: JSONObject): Cursor2 {
    var isGetPropertyCommand = false
    var igniteVersion = ""
    try {
        if (json.has("data")) {
            val data = json.optJSONObject("data")
            if (data != null) {
                // retrieve the property "igniteVersion" (if any) from the "data" block
                igniteVersion = data.optString("igniteVersion", "")

                // check if in the "data" block the feature "GET_PROPERTY" is present
                if (data.has("features")) {
                    // Features are scanned from last to first and the scan stops at the first
                    // entry whose type matches GET_PROPERTY ignoring case.
                    val features: JSONArray? = data.optJSONArray("features")
                    if (features != null) {
                        var i = features.length() - 1
                        while (i >= 0) {
                            val feature = features.optJSONObject(i)
                            if (feature.has("type") && "GET_PROPERTY".equals(feature.optString("type", ""),
                                    ignoreCase = true)) {
                                isGetPropertyCommand = true
                                break
                            }
                            --i
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Any exception ends parsing, but values set before it are kept, so a version read before
        // a failing features scan is still returned.
        Logger3.log("IgniteVersionParser: exception on parse: %s", e.message)
    }

    return Cursor2(isGetPropertyCommand, igniteVersion)
}

@Composable
fun rememberAnimatable(
    core: androidx.compose.animation.core.c,
    f: Float,
    f1: Float,
    l: AnimationSpecs?,
    label: String?,
): Observer {
    // The returned object is created once and kept across recompositions.
    val l1 = remember { Observer(core, f, f1, l) }
    // Rebuilt only when f or l changes, and SideEffect runs it after every successful composition.
    val update = remember(f, l) { CacheUtils(f, l1, f1, l, 1) }
    SideEffect(update)
    val register = remember(core) { OnClickDispatcher(13, core, l1) }
    // Keyed on l1 and register, so the effect is disposed and re-run whenever core changes and
    // yields a new register.
    DisposableEffect(l1, register)
    return l1
}

internal fun toHexString(bs: ByteArray): String {
    val sb = StringBuilder(2 * bs.size)
    for (b in bs) {
        // A negative byte is formatted as its unsigned value, so {0x0a, -1} becomes "0aff".
        sb.append(String.format("%02x", b))
    }
    return sb.toString()
}

@Throws(NonMonotonicSequenceException::class)
internal fun isStrictlyMonotonic(
    `val`: DoubleArray?,
    dir: MathArrays.OrderDirection,
    abort: Boolean,
): Boolean {
    var previous = `val`!![0]
    val max = `val`.size
    var index: Int
    index = 1
    // Stops at the first pair that breaks strict order, so equal neighbours also fail; for [1, 2,
    // 2] INCREASING it stops at index 2.
    while (index < max) {
        when (dir) {
            MathArrays.OrderDirection.INCREASING -> if (`val`[index] <= previous) {
                break
            }

            MathArrays.OrderDirection.DECREASING -> if (`val`[index] >= previous) {
                break
            }

            else -> throw MathInternalError()
        }
        previous = `val`[index]
        ++index
    }

    // Reaching max means every adjacent pair was checked and passed.
    if (index == max) {
        return true
    }

    if (abort) {
        // Reports the offending value and its predecessor with their indices, for [1, 2, 2] that
        // is 2, 2, 2 and 1.
        throw NonMonotonicSequenceException(
            if (dir == MathArrays.OrderDirection.INCREASING) {
                LocalizedFormats.NOT_STRICTLY_INCREASING_SEQUENCE
            } else {
                LocalizedFormats.NOT_STRICTLY_DECREASING_SEQUENCE
            },
            `val`[index], previous, index, index - 1,
        )
    } else {
        return false
    }
}

internal fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            // Unchecked exceptions still propagate; only checked exceptions thrown by close are
            // dropped.
            throw rethrown
        } catch (ignored: Exception) {
        }
    }
}

internal fun toLongArray(serializable: Serializable?): LongArray? {
    if (serializable is IntArray) {
        // An IntArray is widened into a new array, while a LongArray below is returned as the same
        // instance and any other type gives null.
        val ints = serializable
        val longs = LongArray(ints.size)
        for (i in ints.indices) {
            longs[i] = ints[i].toLong()
        }
        return longs
    } else if (serializable is LongArray) {
        return serializable
    } else {
        return null
    }
}

@Throws(IOException::class)
internal fun copyBytes(pg: InputSource, ou: OutputSink, count: Int) {
    val buffer = ByteArray(8192)
    var bytesLeft = count
    // A count of zero or less copies nothing; for 10000 bytes it reads 8192 and then 1808.
    while (bytesLeft > 0) {
        val readAmount = Math.min(bytesLeft, buffer.size)
        val bytesRead = pg.read(buffer, 0, readAmount)
        // Each read must fill exactly the requested amount, and a short read throws before that
        // chunk is written.
        if (bytesRead != readAmount) {
            throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
        }
        bytesLeft -= bytesRead
        ou.write(buffer, 0, bytesRead)
    }
}

@Throws(IOException::class)
internal fun copyStream(stream: InputStream, stream1: OutputStream) {
    val buffer = ByteArray(8192)
    var bytesRead: Int
    // Copies until end of stream and leaves both streams open for the caller to close.
    while ((stream.read(buffer).also { bytesRead = it }) != -1) {
        stream1.write(buffer, 0, bytesRead)
    }
}

internal fun CloseableHolder.getViewModelScope(): CoroutineScopeHolder {
    synchronized(lockHolder) {
        // The scope is cached on the holder under a fixed key, so later calls return the same
        // instance.
        var scope = getCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY") as CoroutineScopeHolder?
        if (scope != null) {
            return scope
        }
        // Falls back to an empty context when no main dispatcher is available
        val context: CoroutineContext = try {
            Dispatchers.Main.immediate
        } catch (e: NotImplementedError) {
            EmptyCoroutineContext
        } catch (e: IllegalStateException) {
            EmptyCoroutineContext
        }
        // SupervisorJob keeps one failed child from cancelling its siblings in this scope.
        scope = CoroutineScopeHolder(context + SupervisorJob())
        putCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope)
        return scope
    }
}

internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // A DispatchException is unwrapped, so handlers see the underlying failure.
    val cause = if (exception is DispatchException) exception.cause else exception
    try {
        val handler = context[ExceptionHandlerKey] as ExceptionHandler?
        if (handler != null) {
            handler.handleException(context, cause)
            return
        }
    } catch (e: Throwable) {
        var reported = cause
        // If the handler rethrew the same cause it is reported unchanged; otherwise the handler's
        // failure is wrapped, with the original attached as suppressed.
        if (cause !== e) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", e)
            wrapped.addSuppressed(cause)
            reported = wrapped
        }
        handleUncaughtCoroutineException(context, reported)
        return
    }
    // Reached only when the context has no handler.
    handleUncaughtCoroutineException(context, cause)
}

fun ByteSequence.indexOfByte(b: Byte, i: Int, i1: Int): Int {
    // i must lie in [0, size), so even an empty search at i == size is rejected; i1 must lie in
    // [i, size].
    if (i < 0 || i >= size()) {
        throw IllegalArgumentException("$i")
    }
    if (i > i1 || i1 > size()) {
        throw IllegalArgumentException("$i1")
    }
    var found = -1
    val off = offset
    for (j in i until i1) {
        // Indexes the backing array past offset, but returns a position relative to the sequence,
        // or -1 when the byte is absent.
        if (data[off + j] == b) {
            found = j
            break
        }
    }
    return found
}

val ByteSequence.isEmptyBuffer: Boolean
    get() = size() == 0

internal fun addDistanceEvent(
    sink: SegmentSink,
    start: AnnotatedText,
    end: AnnotatedText,
    pos: PositionHolder,
    invertLayout: Boolean,
) {
    val bucketCount = pos.changes.size
    // With several changes the whole start and end texts are recorded from position 0, and
    // invertLayout is ignored.
    if (bucketCount > 1) {
        // multiple-bucket case
        val distance = DistanceEvent(0, start.text.toString(), end.text.toString(), start.selection, end.selection, 0L, false)
        sink.record(distance)
        return
    }
    if (bucketCount == 1) {
        val original = pos.changes[0]
        val startRange = RangePacker.pack(original.originalStart, original.originalEnd)
        val changed = pos.changes[0]
        val endRange = RangePacker.pack(changed.start, changed.end)
        // A single change is recorded only if at least one packed range is non-empty; with zero
        // changes nothing is recorded.
        if (!Flags.isEmpty(startRange) || !Flags.isEmpty(endRange)) {
            val distance = DistanceEvent(Flags.start(startRange), RangePacker.substring(startRange, start), RangePacker.substring(endRange, end), start.selection, end.selection, 0L, invertLayout)
            sink.record(distance)
        }
    }
}

@Composable
fun rememberAnimationCore(label: String): androidx.compose.animation.core.c {
    val c1 = remember { androidx.compose.animation.core.c() }
    // Called on every recomposition, not only when the object is first created.
    c1.a()
    return c1
}

internal fun sortWithCompanions(
    toBeSorted: DoubleArray,
    vararg companions: DoubleArray,
) {
    val dir = MathArrays.OrderDirection.INCREASING
    val companionCount = companions.size
    val length = toBeSorted.size

    for (i in 0 until companionCount) {
        if (companions[i] == null) {
            throw NullArgumentException()
        }

        // Every companion must match the main array's length before anything is modified, so a
        // mismatch leaves all arrays untouched.
        if (companions[i].size != length) {
            throw DimensionMismatchException(companions[i].size, length)
        }
    }

    val list = ArrayList<IndexedValue2>(length)

    for (i in 0 until length) {
        list.add(IndexedValue2(toBeSorted[i], i))
    }

    // The direction is always INCREASING here, so the first comparator is the one used.
    Collections.sort<IndexedValue2>(list, if (dir == MathArrays.OrderDirection.INCREASING) {
        ComparatorFactory(25)
    } else {
        ComparatorFactory(26)
    })
    val indices = IntArray(length)

    for (i in 0 until length) {
        val a = list[i]
        toBeSorted[i] = a.value
        // Records where each sorted value came from: [3, 1, 2] sorts to [1, 2, 3] with indices [1,
        // 2, 0].
        indices[i] = a.index
    }

    for (i in 0 until companionCount) {
        val a = companions[i]
        // A clone is needed because the companion is overwritten in place; with indices [1, 2, 0],
        // [a, b, c] becomes [b, c, a].
        val b = a.clone()

        for (j in 0 until length) {
            a[j] = b[indices[j]]
        }
    }
}

/**
 * Returns the value held by a [ValueWrapper] if it is not null, otherwise the argument itself.
 */
internal fun unwrapOrSelf(o: Any?): Any? {
    return if (o is ValueWrapper) {
        o.value ?: o
    } else {
        o
    }
}

internal fun checkSubArray(
    array: DoubleArray?,
    start: Int,
    length: Int,
    allowEmpty: Boolean,
): Boolean {
    if (array == null) {
        throw NullArgumentException(LocalizedFormats.INPUT_ARRAY)
    }
    if (start < 0) {
        throw NotPositiveException(LocalizedFormats.START_POSITION, start)
    }
    if (length < 0) {
        throw NotPositiveException(LocalizedFormats.LENGTH, length)
    }
    // The range must end within the array; start 3 with length 5 on 7 elements gives 8 > 7 and
    // throws.
    if (start + length > array.size) {
        throw NumberIsTooLargeException(LocalizedFormats.SUBARRAY_ENDS_AFTER_ARRAY_END, start + length, array.size)
    }
    // False is returned only for an empty range that is not allowed; every other valid input
    // returns true.
    if (length == 0 && !allowEmpty) {
        return false
    }
    return true
}
