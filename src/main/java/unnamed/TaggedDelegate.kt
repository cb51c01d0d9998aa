package unnamed

import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.ActionMenuView
import androidx.camera.core.impl.Config.OptionPriority

import com.google.android.datatransport.Priority
import com.google.android.gms.internal.mlkit_vision_text_common.zzot
import com.google.android.gms.internal.mlkit_vision_text_common.zzou
import com.google.android.gms.internal.mlkit_vision_text_common.zzow
import com.google.android.gms.internal.mlkit_vision_text_common.zzru
import com.google.android.gms.internal.mlkit_vision_text_common.zztr
import com.google.android.gms.internal.mlkit_vision_text_common.zzub
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjg
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.rxjava3.exceptions.CompositeException

import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects

import retrofit2.HttpException
import retrofit2.Response

/**
 * Bundles many unrelated roles in one class. Each constructor fixes a role by choosing what target
 * holds, and each method casts target to the type it needs: the print methods need a
 * JsonTextWriter, the zoom methods a Range, the stream callbacks a StreamObserver, add and build a
 * SparseBooleanArray. The single boolean message is reused per role as a reentrancy guard, a
 * first-value flag, a built or failed marker, a zoom-override-supported flag or a default
 * direction. Calling a method on an instance built for another role fails with a
 * ClassCastException.
 */
open class TaggedDelegate : CameraZoomControl, StreamObserver, InsetsListener, LoadingStateListener,
    ValueAppender, MenuCallback, com.moloco.sdk.internal.d, zzub {
    /**
     * Set by every constructor; among the methods it is read only by refreshLoadingState, where 8
     * picks the grammar screen.
     */
    @JvmField
    var idx: Int = 0

    @JvmField
    var target: Any? = null

    /**
     * Its meaning depends on the role fixed at construction; each method that reads it is
     * commented with the meaning it has there.
     */
    @JvmField
    var message: Boolean = false

    constructor(target: Any?, idx: Int) {
        this.idx = idx
        this.target = target
    }

    /**
     * Appends value in double quotes straight into the writer's char array. The fast path copies
     * every character after the opening quote and, if none has a nonzero ESCAPE_MARKERS entry,
     * only adds the closing quote; e.g. "ab" at size 10 fills positions 10 to 13 and leaves size
     * 14. Otherwise the slow path rewrites everything from the first flagged character onward.
     */
    fun printQuoted(value: String) {
        val writer = target as JsonTextWriter
        // Two extra slots cover both quotes, which is all the fast path needs; the slow path
        // reserves more space as it writes.
        val required = value.length + 2
        writer.ensureTotalCapacity(writer.size, required)
        val array = writer.array as CharArray
        val start = writer.size
        val firstChar = start + 1
        array[start] = '"'
        val length = value.length
        value.toCharArray(array, firstChar, 0, length)
        val end = length + firstChar
        for (i in firstChar until end) {
            val ch = array[i]
            val markers = JsonEscapes.ESCAPE_MARKERS
            if (ch.code < markers.size && markers[ch.code] != 0.toByte()) {
                // Slow path: write again from the first character that needs escaping
                var position = i
                val valueLength = value.length
                // Starts at the string index of the flagged character, since position already
                // equals that character's buffer index, so characters copied before it are kept.
                for (index in i - firstChar until valueLength) {
                    // Reserving two slots on each step covers a backslash pair; a marker of 1
                    // writes the longer ESCAPE_STRINGS entry and reserves that entry's own length.
                    writer.ensureTotalCapacity(position, 2)
                    val c = value[index]
                    val escapeMarkers = JsonEscapes.ESCAPE_MARKERS
                    if (c.code < escapeMarkers.size) {
                        val marker = escapeMarkers[c.code]
                        if (marker != 0.toByte()) {
                            if (marker == 1.toByte()) {
                                val escaped = JsonEscapes.ESCAPE_STRINGS[c.code]!!
                                writer.ensureTotalCapacity(position, escaped.length)
                                val buffer = writer.array as CharArray
                                escaped.toCharArray(buffer, position, 0, escaped.length)
                                position += escaped.length
                                writer.size = position
                                continue
                            }
                            val buffer = writer.array as CharArray
                            // Any other nonzero marker is itself the character written after the
                            // backslash.
                            buffer[position] = '\\'
                            buffer[position + 1] = marker.toInt().toChar()
                            position += 2
                            writer.size = position
                            continue
                        }
                    }
                    val buffer = writer.array as CharArray
                    buffer[position] = c
                    position++
                }
                writer.ensureTotalCapacity(position, 1)
                (writer.array as CharArray)[position] = '"'
                // Size is set here because unescaped characters advance position without updating
                // size.
                writer.size = position + 1
                return
            }
        }
        array[end] = '"'
        writer.size = end + 1
    }

    /**
     * Runs task.recycle() at once unless a recycle is already running on this instance or the
     * caller forces deferral. In those cases the task is posted to the Handler as message 1.
     * Because the lock is reentrant, a nested call from inside task.recycle() sees message set and
     * is deferred instead of recursing.
     */
    @Synchronized
    fun recycle(
        task: RecyclableResource,
        forceNextFrame: Boolean
    ) {
        if (!message && !forceNextFrame) {
            message = true
            task.recycle()
            message = false
        } else {
            (this.target as Handler).obtainMessage(1, task).sendToTarget()
        }
    }

    fun onBlockEnd() {
    }

    fun cancelAll() {
        // Cancels from a copy, so cancellation callbacks that change the shared list do not
        // disturb the loop. A null entry throws NullPointerException and stops the remaining
        // cancels.
        val list = LinkedList(target as List<*>)
        while (!list.isEmpty()) {
            val future = list.poll()
            Objects.requireNonNull(future)
            (future as CancellableFuture).cancel(true)
        }
    }

    fun onSpace() {
    }

    fun logEvent(event: zzjg) {
        // Here message marks a failed initialization, so every event is dropped with a log line.
        if (message) {
            zzc.zzo("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        // Any failure while scheduling is logged and swallowed, so logging never throws to the
        // caller.
        try {
            (target as EventTransport).schedule(TransportEvent(event, Priority.DEFAULT, null), ScheduleCallback(17))
            return
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "logging failed.")
            return
        }
    }

    override fun onCaptureResult(result: TotalCaptureResult) {
    }

    /**
     * message blocks reentry while the close runs, so a close started from within this sequence
     * returns at once; the flag is cleared after onPanelClosed returns.
     */
    override fun onCloseMenu(menu: PanelMenu, allMenusAreClosing: Boolean) {
        if (message) {
            return
        }
        message = true
        val host = this.target as ToolbarMenuHost
        val menuView: ActionMenuView? = host.toolbarWrapper.toolbar.menuView
        if (menuView != null) {
            val presenter = menuView.t
            if (presenter != null) {
                presenter.l()
                val overflowPopup = presenter.u
                if (overflowPopup != null && overflowPopup.isShowing()) {
                    overflowPopup.popup.dismiss()
                }
            }
        }
        host.windowCallback.onPanelClosed(108, menu)
        message = false
    }

    fun add(flag: Int) {
        // Here message means the set has been built; adding after build fails the state check.
        Checks.checkState(!message)
        (target as SparseBooleanArray).append(flag, true)
    }

    override fun getMinZoom(): Float {
        return (target as Range<*>).lower as Float
    }

    /**
     * Only one build is allowed: it marks the builder built, so a second build or any later add
     * fails.
     */
    fun build(): FlagSet {
        Checks.checkState(!message)
        message = true
        return FlagSet(target as SparseBooleanArray)
    }

    /**
     * Here message means tracking is on. A tracked callback's completion is added to the shared
     * list, a cleanup task is attached to that completion on a direct executor, and the combined
     * callback lists the tracked one first. With tracking off, the caller's callback is returned
     * unchanged.
     */
    fun wrapCaptureCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        if (message) {
            val tracked = TrackedCaptureCallback(3)
            @Suppress("UNCHECKED_CAST")
            val futures = target as MutableList<Any?>
            val completion = tracked.completion as CompletionSignal
            futures.add(completion)
            val cleanup = CallbackCleanupTask(this, tracked, completion, 11)
            val executor = CameraExecutors.directExecutor()
            completion.future.addListener(cleanup, executor)
            val list = Arrays.asList<CameraCaptureSession.CaptureCallback>(tracked, callback)
            return CombinedCaptureCallback(list)
        }
        return callback
    }

    fun isDefaultRtl(): Boolean {
        return message
    }

    /**
     * Returns EMPTY_RESULT when there are no futures. Otherwise it combines a snapshot of the
     * list, so futures added later are not waited on, and maps the combined result through
     * ResultFunction(13) on a direct executor.
     */
    fun allFutures(): CancellableFuture {
        val futures = target as List<*>
        if (futures.isEmpty()) {
            return ImmediateFuture.EMPTY_RESULT
        }
        val copy = ArrayList(futures)
        val combined = FutureList(ArrayList(copy), false, CameraExecutors.directExecutor())
        val function = ResultFunction(13)
        val executor = CameraExecutors.directExecutor()
        return FutureUtils.nonCancellationPropagating(
            FutureUtils.transform(combined, FunctionAdapter(function, 27), executor)
        )
    }

    fun markFirst() {
        message = true
    }

    /**
     * Decides direction from the first strongly directional character among the first count
     * characters, using java.lang.Character directionality codes. Code 0 is left-to-right, 1 and 2
     * are right-to-left, 14 and 15 are left-to-right embedding and override, and 16 and 17 are
     * their right-to-left counterparts. Anything else leaves the state undecided; e.g. " abc"
     * skips the space, reaches 'a' and returns false, while a count of 0 or an all-undecided
     * prefix returns the default.
     */
    fun isRtl(text: CharSequence?, count: Int): Boolean {
        // count may equal but not exceed the text length; a null text or a negative count is
        // rejected as well.
        if (text == null || count < 0 || text.length - count < 0) {
            throw IllegalArgumentException()
        }
        // Only whether an algorithm is present matters here; without one, the default from message
        // is returned without scanning.
        if ((target as DirectionAlgorithm?) == null) {
            return isDefaultRtl()
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not decided yet
        var state = 2
        var index = 0
        while (index < count && state == 2) {
            val directionality = Character.getDirectionality(text[index])
            state = when (directionality.toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        if (state != 0) {
            if (state != 1) {
                return isDefaultRtl()
            }
            return false
        }
        return true
    }

    fun markNotFirst() {
        message = false
    }

    /**
     * Always requires zoom ratio 1.0. The zoom settings override is also requested, but only on
     * API 34 and later and only when message recorded override support in the CameraProperties
     * constructor.
     */
    override fun addRequestOption(options: CaptureOptionsBuilder) {
        val priority = OptionPriority.REQUIRED
        options.setCaptureRequestOption(CaptureRequest.CONTROL_ZOOM_RATIO, 1.0f, priority)
        if (message) {
            if (Build.VERSION.SDK_INT >= 34) {
                options.setCaptureRequestOption(
                    CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                    CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                    priority
                )
            }
        }
    }

    /**
     * Here message means the next value is the first: it gets no separator and clears the flag, so
     * values 1, 2 and 3 produce "1, 2, 3".
     */
    override fun appendValue(other: AppendSource, zoneOffsetTransitionValue: Int) {
        val builder = target as StringBuilder
        if (message) {
            message = false
        } else {
            builder.append(", ")
        }
        builder.append(zoneOffsetTransitionValue)
    }

    fun clearFirst() {
        message = false
    }

    override fun resetZoom() {
    }

    /**
     * Here message means the stream already failed from a non-successful response, so a later
     * completion is dropped.
     */
    override fun onComplete() {
        if (!message) {
            (target as StreamObserver).onComplete()
        }
    }

    /**
     * After that failure, a further error is not forwarded; it becomes the cause of an
     * AssertionError that is sent to ErrorPlugins.
     */
    override fun onError(throwable: Throwable) {
        if (!message) {
            (target as StreamObserver).onError(throwable)
            return
        }
        val streamItem: Throwable =
            AssertionError("This should never happen! Report as a bug with the full stacktrace.")
        streamItem.initCause(throwable)
        ErrorPlugins.onError(streamItem)
    }

    /**
     * A successful response forwards its body. Any other response marks the stream failed and
     * sends an HttpException. If the observer's onError itself throws, the throwable goes through
     * throwIfFatal and is then combined with the HttpException for ErrorPlugins.
     */
    override fun onNext(value: Any?) {
        val response = value as Response<*>
        val successful = response.isSuccessful
        val observer = target as StreamObserver
        if (successful) {
            observer.onNext(response.body())
            return
        }
        message = true
        val httpException = HttpException(response)
        try {
            observer.onError(httpException)
            return
        } catch (failure: Throwable) {
            FatalErrors.throwIfFatal(failure)
            ErrorPlugins.onError(CompositeException(httpException, failure))
            return
        }
    }

    override fun onSubscribe(disposable: StreamDisposable) {
        (target as StreamObserver).onSubscribe(disposable)
    }

    override fun onOpenSubMenu(menu: PanelMenu): Boolean {
        (target as ToolbarMenuHost).windowCallback.onMenuOpened(108, menu)
        return true
    }

    /**
     * A set message forces false whatever enabled is.
     */
    fun dispatchState(enabled: Boolean) {
        val state = enabled && !message
        @Suppress("UNCHECKED_CAST")
        (target as (Boolean) -> Any?).invoke(state)
    }

    override fun getMaxZoom(): Float {
        return (target as Range<*>).upper as Float
    }

    /**
     * Bytes, shorts and ints are widened to Long and written as decimal text.
     */
    fun print(value: Byte) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    /**
     * Writes the character as it is, with no quotes or escaping, and advances size by one.
     */
    fun print(value: Char) {
        val writer = target as JsonTextWriter
        writer.ensureTotalCapacity(writer.size, 1)
        val array = writer.array as CharArray
        array[writer.size++] = value
    }

    fun print(value: Int) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    fun print(value: Long) {
        (target as JsonTextWriter).write(value.toString())
    }

    fun print(value: String) {
        (target as JsonTextWriter).write(value)
    }

    /**
     * Sets the view's padding and margins and several BottomSheetBehavior fields from the insets,
     * then returns precomputed unchanged. The side used for padding follows layout direction: with
     * reference start 16, end 24 and a left inset of 30, left padding becomes 46 in left-to-right
     * layout and 54 in right-to-left.
     */
    override fun onApplyWindowInsets(
        view: View,
        precomputed: WindowInsetsWrapper,
        reference: InitialPadding
    ): WindowInsetsWrapper {
        val insets = precomputed.impl
        val systemGestureInsets = insets.getInsets(519)
        val tappableElementInsets = insets.getInsets(32)
        val behavior = target as BottomSheetBehavior<*>
        behavior.w = systemGestureInsets.top

        val isRtl = ViewHelpers.isLayoutRtl(view)

        var bottomPadding = view.paddingBottom
        var leftPadding = view.paddingLeft
        var rightPadding = view.paddingRight
        // When behavior.o is set, the bottom inset is stored in behavior.v, and bottom padding
        // becomes that inset plus the reference bottom padding.
        if (behavior.o) {
            behavior.v = precomputed.bottomInset()
            bottomPadding = behavior.v + reference.bottom
        }
        val leftInset = systemGestureInsets.left
        if (behavior.p) {
            leftPadding = (if (isRtl) reference.end else reference.start) + leftInset
        }
        val rightInset = systemGestureInsets.right
        if (behavior.q) {
            rightPadding = (if (isRtl) reference.start else reference.end) + rightInset
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginChange = false
        if (behavior.s && layoutParams.leftMargin != leftInset) {
            layoutParams.leftMargin = leftInset
            marginChange = true
        }
        if (behavior.t && layoutParams.rightMargin != rightInset) {
            layoutParams.rightMargin = rightInset
            marginChange = true
        }
        if (behavior.u) {
            val topInset = systemGestureInsets.top
            if (layoutParams.topMargin != topInset) {
                layoutParams.topMargin = topInset
                marginChange = true
            }
        }
        // Layout params are reassigned only when a margin changed, which avoids an extra layout
        // request.
        if (marginChange) {
            view.layoutParams = layoutParams
        }

        view.setPadding(
            leftPadding,
            view.paddingTop,
            rightPadding,
            bottomPadding
        )

        // Here message decides whether behavior.m takes the bottom value of the insets of type 32.
        val handleGestureInsets = message
        if (handleGestureInsets) {
            behavior.m = tappableElementInsets.bottom
        }

        // behavior.T() runs only when behavior.v or behavior.m was updated above.
        if (!behavior.o && !handleGestureInsets) {
            return precomputed
        }
        behavior.T()
        return precomputed
    }

    fun print(value: Short) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    /**
     * Loading is shown only when message is false and the fragment reports premium. idx 8 targets
     * GrammarCheckFragment, and any other idx targets HumanizerFragment.
     */
    override fun refreshLoadingState() {
        when (idx) {
            8 -> {
                val flag = message
                val target = target as GrammarCheckFragment

                if (!flag && target.isPremium()) {
                    target.humanizerResultViewModel.showLoading()
                } else {
                    target.humanizerResultViewModel.hideLoading()
                }
            }

            else -> {
                val flag = message
                val target = target as HumanizerFragment

                if (!flag && target.isPremium()) {
                    target.resultViewModel.showLoading()
                } else {
                    target.resultViewModel.hideLoading()
                }
            }
        }
    }

    override fun zza(): zztr {
        val zza = zzow()
        // message selects TYPE_THICK, otherwise TYPE_THIN; target must be a zzou.
        zza.zze(if (message) zzot.TYPE_THICK else zzot.TYPE_THIN)
        val zzb = zzru()
        zzb.zzb(target as zzou)
        zza.zzg(zzb.zzc())
        return zzuf.zzf(zza)
    }

    constructor(target: Any?, flag: Boolean, idx: Int) {
        this.idx = idx
        this.target = target
        this.message = flag
    }

    /**
     * Sets the same fields as the constructor above, with the flag first.
     */
    constructor(flag: Boolean, target: Any?, idx: Int) {
        this.idx = idx
        this.message = flag
        this.target = target
    }

    constructor(adb: AdbController) {
        idx = 16
        target = adb
    }

    /**
     * Writer role: the print methods and printQuoted cast target to JsonTextWriter.
     */
    constructor(writer: JsonTextWriter) {
        idx = 5
        target = writer
        message = true
    }

    /**
     * idx 12 gives the main-looper Handler used by recycle, and idx 17 leaves target null. Any
     * other idx gives the SparseBooleanArray that add fills and build reads.
     */
    constructor(idx: Int) {
        this.idx = idx
        when (idx) {
            12 -> target = Handler(Looper.getMainLooper(), MessageCallback(1))
            17 -> {
            }

            else -> target = SparseBooleanArray()
        }
    }

    /**
     * Zoom role: target is the zoom ratio range, or null when the camera reports none. message
     * ends true only on API 34 and later, and only when the available settings overrides contain
     * an entry equal to 1.
     */
    constructor(properties: CameraProperties) {
        idx = 0
        var overrideSupported = false
        message = false
        target = properties.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) as Range<*>?
        if (Build.VERSION.SDK_INT >= 34) {
            val holder = properties.holder
            val key = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES
            val overrides = (holder.characteristics as CameraCharacteristics).get(key) as IntArray?
            if (overrides != null) {
                for (value in overrides) {
                    if (value == 1) {
                        overrideSupported = true
                        break
                    }
                }
            }
        }
        message = overrideSupported
    }

    /**
     * Tracking role for wrapCaptureCallback and allFutures; the list is synchronized so each
     * single add or read is locked.
     */
    constructor(flag: Boolean) {
        idx = 11
        target = Collections.synchronizedList(ArrayList<Any?>())
        message = flag
    }

    constructor(session: CaptureSessionHost, executor: androidx.camera.core.impl.utils.executor.b) {
        idx = 6
        message = false
        target = CaptureState(2)
    }

    /**
     * Direction role: the (target, idx) constructor stores the algorithm with idx 13, and then
     * message becomes the default answer.
     */
    constructor(algorithm: DirectionAlgorithm?, defaultRtl: Boolean) : this(algorithm, 13) {
        message = defaultRtl
    }

    /**
     * Starts with message true so the first appended value gets no separator.
     */
    constructor(builder: StringBuilder) {
        idx = 10
        target = builder
        message = true
    }
}
