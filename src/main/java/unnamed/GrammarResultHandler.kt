/*
 * Serves many unrelated callback roles: each constructor sets a type code and a delegate, and most
 * methods cast delegate to the kind they need, so calling a method meant for another role fails.
 * The rephrase callbacks forward clicks and option changes to a RephraseView's onEvent, some after
 * a tracking event. Images flow from process into copyJpegImage or encodeYuvImage, and the source
 * frame is closed on every exit. Other methods merge registry value sets, build pointer changes
 * against stored per-pointer state, pool buffers, apply window insets and refresh a fragment.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.databinding.LayoutRephraseV2Binding
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import android.view.View

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.utils.ImageUtil.CodecFailedException

import coil.decode.ExifOrientationPolicy

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.navigationrail.NavigationRailView

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Objects
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.text.Charsets
import kotlin.text.Regex

class GrammarResultHandler :
    ConfigListener, OnFailureListener, EventConsumer, FrameListener, InsetsListener, RefreshListener,
    FullScreenAdListener, ValueSource, ToneLockListener, ResultViewListener {

    /**
     * Read only by onRefresh, where 0 selects the GrammarCheckFragment path, and by the Int
     * constructor to pick the delegate.
     */
    @JvmField
    val type: Int

    /**
     * Must be of the class the called method casts it to; createPointerEvent, for instance, needs
     * the LongObjectMap made for type 22.
     */
    @JvmField
    var delegate: Any? = null

    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * indexes is not stored; the regex becomes the delegate under type 27.
     */
    constructor(expression: Regex, indexes: LinkedHashMap<*, *>) {
        type = 27
        delegate = expression
    }

    constructor(type: Int) {
        this.type = type
        // Example: type 22 yields an empty LongObjectMap for pointer states, type 12 holds the
        // registry's ExtraCroppingQuirk or null, and any code other than 9, 12 or 22 gets
        // RESPECT_PERFORMANCE.
        when (type) {
            9 -> delegate = GrowableArray(arrayOfNulls<VectorEntry>(16), 0)
            12 -> {
                val quirk = QuirkRegistry.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
                delegate = quirk
            }
            22 -> delegate = LongObjectMap(null)
            else -> {
                val policy = ExifOrientationPolicy.RESPECT_PERFORMANCE
                delegate = policy
            }
        }
    }

    constructor(context: Context) {
        type = 5
        delegate = ContextHolder(context, 0.toByte())
    }

    constructor(quirks: DeviceQuirkList) {
        type = 2
        delegate = QuirkHolder(quirks, 26)
    }

    constructor(format: NumberFormat) {
        type = 25
        delegate = format
        // This changes the caller's NumberFormat itself, since the same instance is kept as
        // delegate.
        format.isGroupingUsed = false
    }

    constructor(uuid: UUID, index: Int, bytes: ByteArray) {
        type = 24
        delegate = uuid
    }

    constructor(stream: InputStream) {
        type = 6
        // The stream is decoded as UTF-8; releaseBuffer later hands this reader's byte buffer back
        // to the pool.
        delegate = CharStreamReader(stream, Charsets.UTF_8)
    }

    override fun onClearClick() {
        val view = delegate as RephraseView
        val binding: LayoutRephraseV2Binding? = view.binding
        // Without a binding only the event is sent; resetting and refreshing the input needs the
        // bound input view.
        if (binding != null) {
            val inputView: FeatureInputViewV2New = binding.inputView
            view.resetInput()
            inputView.clearText()
            inputView.refreshViews()
        }
        view.onEvent?.invoke(ClearClickEvent.INSTANCE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (delegate as EventSubject<Any?>).onNext(value)
    }

    override fun onOptionSelected(option: ParaphraseOption?) {
        val view = delegate as RephraseView
        // A null option reports a cleared selection instead of a selected one.
        if (option == null) {
            view.onEvent?.invoke(OptionClearedEvent.INSTANCE)
        } else {
            view.onEvent?.invoke(OptionSelectedEvent(option))
        }
    }

    override fun onFrameRendered() {
        val renderer = delegate as VideoOutputRenderer
        val surface: Surface? = renderer.outputSurface
        // With no output surface nothing happens. With one, the first-frame flag is set even when
        // the dispatcher has no handler to post the timed event to.
        if (surface != null) {
            val dispatcher = renderer.eventDispatcher
            val handler = dispatcher.handler as Handler?
            if (handler != null) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                handler.post(RendererEventTask(dispatcher, surface, elapsedRealtime, 2))
            }
            renderer.firstFrameRendered = true
        }
    }

    override fun onCopyClick(text: String) {
        (delegate as RephraseView).onEvent?.invoke(CopyClickEvent(text))
    }

    override fun onShareClick(text: String) {
        (delegate as RephraseView).onEvent?.invoke(ShareClickEvent(text))
    }

    override fun onReplaceClick(text: String) {
        val map = mutableMapOf("type" to "replace")

        // Logged before the event is dispatched; onRegenerateClick uses the same event name with
        // type regen.
        EventTracker.track(TrackedEvent("result_tap_paraphrase", map))
        (delegate as RephraseView).onEvent?.invoke(ReplaceClickEvent(text))
    }

    override fun onSpeakClick(text: String) {
        (delegate as RephraseView).onEvent?.invoke(SpeakClickEvent(text))
    }

    override fun onRegenerateClick() {
        val map = mutableMapOf("type" to "regen")
        EventTracker.track(TrackedEvent("result_tap_paraphrase", map))
        (delegate as RephraseView).onEvent?.invoke(RegenerateClickEvent.INSTANCE)
    }

    /**
     * Converts a YUV or JPEG input into a JPEG packet and releases the source image.
     */
    @Throws(Exception::class)
    fun process(input: Any?): Any {
        val processingInput = input as ProcessingInput
        val packet = processingInput.packet
        // Reading the format may itself throw, so the frame is closed here too before rethrowing.
        val format = try {
            packet.format
        } catch (e: Throwable) {
            (packet.data as ImageFrame).close()
            throw e
        }
        val data = packet.data
        val result = try {
            // Example: format 35 goes to encodeYuvImage, 256 or 4101 go to copyJpegImage, and any
            // other value throws IllegalArgumentException, which the catch below turns into a
            // close and rethrow.
            if (format != 35) {
                if (format != 256 && format != 4101) {
                    throw IllegalArgumentException("Unexpected format: $format")
                }
                copyJpegImage(processingInput, format)
            } else {
                encodeYuvImage(processingInput)
            }
        } catch (e: Throwable) {
            (packet.data as ImageFrame).close()
            throw e
        }
        (data as ImageFrame).close()
        return result
    }

    /**
     * Merges the value sets registered for the given index, adding the smaller set into the larger one.
     */
    fun collectValues(index: Int): ValueSet {
        val registry = (delegate as ScopeProvider).registry()
        val entry = registry.singleEntries.get(index) as SingleEntry?
        var result: ValueSet
        // A present single entry wins outright: the result is that one value and the keyed entries
        // are not consulted.
        if (entry != null && entry.present) {
            result = ValueSets.EMPTY.plus(entry.value)
        } else {
            result = ValueSets.EMPTY
            val keysByIndex = registry.keysByIndex
            // An index with no key list leaves the result EMPTY, and keys missing from
            // entriesByKey are skipped.
            if (keysByIndex.containsKey(index)) {
                for (key in keysByIndex.get(index) as List<*>) {
                    val entriesByKey = registry.entriesByKey
                    if (entriesByKey.containsKey(key)) {
                        var merged = (entriesByKey.get(key) as RegistryEntry).state.values as ValueSet
                        // The swap makes result the smaller set, so the loop adds fewer items.
                        // Example: result has 5 items and the entry 2, so they swap and 2 items
                        // are added into the 5-item set.
                        if (result.items.size >= merged.items.size) {
                            val swap = merged
                            merged = result
                            result = swap
                        }
                        val iterator = result.iterator()
                        while (true) {
                            val setIterator = iterator as ValueSetIterator
                            if (!(setIterator.source as Iterator<*>).hasNext()) {
                                break
                            }
                            merged = merged.plus(setIterator.next())
                        }
                        result = merged
                    }
                }
            }
        }
        return result
    }

    override fun onFrameDropped() {
        val renderer = delegate as VideoOutputRenderer
        // Frames dropped while there is no output surface are not counted.
        if (renderer.outputSurface != null) {
            renderer.updateFrameCounters(0, 1)
        }
    }

    /**
     * Copies the JPEG bytes of the image. With the metadata quirk present, leading bytes before
     * the start-of-image marker are stripped unless the segments are well-formed up to start-of-scan.
     */
    fun copyJpegImage(input: ProcessingInput, format: Int): ImagePacket {
        val packet = input.packet
        val image = packet.data as ImageFrame
        val quirk = (delegate as QuirkHolder).value as IncorrectJpegMetadataQuirk?
        var start = 0
        var bytes: ByteArray
        if (quirk != null) {
            val buffer: ByteBuffer = image.getPlanes()[0].getBuffer()
            val capacity = buffer.capacity()
            bytes = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(bytes)
            // Both scans start after the first two bytes. segmentPos walks marker segments, and
            // searchPos is used only if that walk breaks off.
            var searchPos = 2
            var segmentPos = 2
            while (true) {
                if (segmentPos + 4 <= capacity && bytes[segmentPos].toInt() == -1) {
                    if (bytes[segmentPos].toInt() != -1 || bytes[segmentPos + 1].toInt() != -38) {
                        // The next segment starts after a 16-bit big-endian length plus 2.
                        // Example: length bytes 0x00 0x10 at segmentPos 2 move it to 2 + 16 + 2 =
                        // 20.
                        segmentPos += ((bytes[segmentPos + 2].toInt() and 0xff) shl 8 or
                            (bytes[segmentPos + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Reached when the walk runs past the end or lands on a non-marker byte; scans
                    // byte pairs for the start marker.
                    while (true) {
                        val next = searchPos + 1
                        if (next >= capacity) {
                            start = -1
                            break
                        }
                        if (bytes[searchPos].toInt() == -1 && bytes[next].toInt() == -40) {
                            start = searchPos
                            break
                        }
                        searchPos = next
                    }
                    // No start marker was found: the loop ends and bytes keep the full, untrimmed
                    // copy.
                    if (start == -1) {
                        break
                    }
                }
                // After a well-formed walk start is still 0, so this only cuts the copy at the
                // buffer limit; otherwise it drops every byte before the found marker.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit())
                break
            }
        } else {
            // Without the quirk the bytes are copied from position 0 over the full capacity and
            // never trimmed.
            val buffer: ByteBuffer = image.getPlanes()[0].getBuffer()
            bytes = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(bytes)
        }
        val exif = packet.exif
        // A packet without Exif fails here with a NullPointerException instead of yielding a
        // result.
        Objects.requireNonNull(exif)
        return ImagePacket(
            bytes,
            exif,
            format,
            packet.size,
            packet.cropRect,
            packet.rotationDegrees,
            packet.transform,
            packet.captureResult
        )
    }

    /**
     * The waiting caller is resumed with null rather than with the exception.
     */
    override fun onFailure(exception: Exception) {
        (delegate as PendingContinuation<Any?>).resume(null)
    }

    /**
     * Builds pointer changes from the raw pointer data, pairing each pointer with its previous state.
     */
    fun createPointerEvent(
        batch: PointerEventBatch,
        positionCalculator: androidx.compose.ui.platform.b
    ): PointerEventResult {
        val size = (batch.pointers as ArrayList<*>).size
        val changes = LongObjectMap(size)
        val pointers = batch.pointers as ArrayList<*>
        val count = pointers.size
        for (index in 0 until count) {
            val data = pointers.get(index) as RawPointerData
            val id = data.id
            val previousStates = delegate as LongObjectMap
            // delegate must be the LongObjectMap from type 22; it keeps the last down state for
            // each pointer id.
            val previous = previousStates.get(id) as PreviousPointerState?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer not seen before reports its current uptime and position as its previous
            // ones, and reports it was not down.
            if (previous == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // The stored screen position is passed through positionCalculator to give the
                // previous position.
                previousPosition = positionCalculator.I(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            changes.put(
                data.id,
                PointerChange(
                    data.id, data.uptime, data.position, data.down, data.pressure,
                    previousUptime, previousPosition, previousDown, data.type, data.historical,
                    data.scrollDelta, data.magnitude, data.eventPosition, data.offset
                )
            )
            val pointerId = data.id
            val down = data.down
            // State is updated only after the change is built, so the change compares against the
            // old state. Lifted pointers are removed, so a later press with that id counts as new.
            if (down) {
                previousStates.put(pointerId, PreviousPointerState(data.uptime, data.positionOnScreen, down))
            } else {
                previousStates.remove(pointerId)
            }
        }
        return PointerEventResult(changes, batch)
    }

    /**
     * Returns the reader's byte buffer to the shared pool if the pool has room.
     */
    fun releaseBuffer() {
        val reader = delegate as CharStreamReader
        val pool = ByteArrayPools.shared
        val array = reader.byteBuffer.array()
        synchronized(pool) {
            val total = pool.totalSize
            // Example: with totalSize 0, an 8192-byte array is pooled when 8192 < maxBytes, and
            // totalSize grows by half, to 4096. An array that would reach maxBytes is not pooled.
            if (array.size + total < PoolConfig.maxBytes) {
                pool.totalSize = total + array.size / 2
                pool.arrays.addLast(array)
            }
        }
    }

    fun applyPendingValue() {
        val controller = delegate as CameraStateController
        synchronized(controller.pendingValue) {
            // getAndSet takes and clears the pending value in one step; with nothing pending the
            // method just returns.
            val pending = controller.pendingValue.getAndSet(null) as Int?
            if (pending != null) {
                if (pending != controller.currentValue()) {
                    controller.refresh()
                }
                return
            }
        }
    }

    override fun applyInsets(v: View, inset: WindowInsetsData, dh: ViewPadding): WindowInsetsData {
        val systemInsets = inset.impl.getInsets(519)
        val nav = delegate as NavigationRailView
        // Top, bottom and start fall back to fitsSystemWindows when g, h or i respectively is
        // null. The system inset is added onto the padding already in dh.
        val applyTop = nav.g ?: nav.getFitsSystemWindows()
        if (applyTop) {
            dh.top += systemInsets.top
        }
        val applyBottom = nav.h ?: nav.getFitsSystemWindows()
        if (applyBottom) {
            dh.bottom += systemInsets.bottom
        }
        val applyStart = nav.i ?: nav.getFitsSystemWindows()
        if (applyStart) {
            // In right-to-left layouts the start side gets the right inset, otherwise the left
            // one; the end padding stays as dh had it.
            if (ViewLayoutUtils.isLayoutRtl(v)) {
                dh.start += systemInsets.right
            } else {
                dh.start += systemInsets.left
            }
        }
        // Padding is set relative to the layout direction, and the insets object is returned
        // unchanged.
        v.setPaddingRelative(dh.start, dh.top, dh.end, dh.bottom)
        return inset
    }

    override fun onRefresh() {
        when (type) {
            // Type 0 re-runs the grammar correction with the current input text, or an empty
            // string when there is no input. Every other type refreshes the HumanizerFragment view
            // model.
            0 -> {
                val fragment = delegate as GrammarCheckFragment
                val s = fragment.currentInput()?.text().orEmpty()
                fragment.displayCorrection(s)
            }
            else -> (delegate as HumanizerFragment).getViewModel().refresh()
        }
    }

    companion object {
        /**
         * Encodes a YUV image to JPEG, re-reads its Exif and shifts the transform to the crop origin.
         */
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun encodeYuvImage(imageProxy: ProcessingInput): ImagePacket {
            val plane = imageProxy.packet
            val image = plane.data as ImageFrame
            val c = plane.cropRect
            // Codec failures are rethrown as ImageCaptureException, as the Exif read failures
            // below also are.
            val jpegImageBytes = try {
                androidx.camera.core.internal.utils.a.d(image, c, imageProxy.jpegQuality, plane.rotationDegrees)
            } catch (e: CodecFailedException) {
                throw ImageCaptureException("Failed to encode the image to JPEG.", e)
            }
            val exif: ImageExif
            // Exif is read back from the new JPEG bytes, not taken from the source packet.
            exif = try {
                val input: InputStream = ByteArrayInputStream(jpegImageBytes)
                ImageExif(ExifReader(input))
            } catch (e: IOException) {
                throw ImageCaptureException(
                    "Failed to extract Exif from YUV-generated JPEG",
                    e
                )
            }
            // Example: crop (100, 50)-(740, 530) gives resolution 640x480, cropRect (0, 0, 640,
            // 480) and a transform shifted by (-100, -50).
            val resolution = Size(c.width(), c.height())
            val cropRect = Rect(0, 0, c.width(), c.height())
            // The transform is copied first, so the packet's own matrix is left unchanged.
            val currentTransformMatrix = Matrix(plane.transform)
            currentTransformMatrix.postTranslate(
                -c.left.toFloat(),
                -c.top.toFloat()
            )
            return ImagePacket(
                jpegImageBytes,
                exif,
                256,
                resolution,
                cropRect,
                plane.rotationDegrees,
                currentTransformMatrix,
                plane.captureResult
            )
        }
    }
}
