/*
 * One class implements many unrelated callback, cache, reader and factory interfaces. An integer
 * kind and a stored target object decide what any instance actually does. A few methods branch on
 * kind, while most simply cast target to the one type they need and delegate to it. Each instance
 * therefore works only for the methods that match what it was built with. The companion holds
 * static reflection caches and builds camera dynamic-range adapters.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageManager
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.FragmentEmailReplyResultBinding
import ai.fenribex.grammargpt.databinding.FragmentExpandShortenBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.email.delegate.EmailOptionsDelegate
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.compose.ui.node.SortedSet
import androidx.media3.exoplayer.drm.DrmSession
import coil.memory.MemoryCache
import com.android.gmkeyboard.main.GmKeyboardView
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Comparator
import java.util.UUID
import java.util.concurrent.TimeUnit

// Shared adapter: [kind] selects the behaviour and [target] holds the wrapped object for that kind.
class MultiTargetAdapter : AnalyticsEventReceiver,
    ZoomRangeSource,
    StrongBitmapCache,
    StringIteratorFactory,
    CaptureResultListener,
    FabSizeSpec,
    EmailOptionsListener,
    ImageByteReader,
    FreeUsageListener,
    ObjectFactory,
    ValueConsumer,
    ValueFunction,
    AsyncTransformer,
    ViewActionListener,
    KeyboardActionListener {

    /**
     * Fixed at construction. It selects the branch in toString, onViewAction and transform, and
     * decides what the kind-only constructor stores.
     */
    @JvmField
    val kind: Int

    /**
     * Methods cast this without checking kind, so calling a method that does not match the stored
     * object fails with a cast or null exception.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(block: Function3<*, *, *, *>) {
        this.kind = 4
        this.target = block
    }

    /**
     * Kind 7 gets a sorted set ordered by NodeDepthOrder.comparator, which the sorted-set methods
     * and toString rely on. Kind 9 stores the SmallDisplaySizeQuirk lookup, which may be null.
     * Every other kind gets a new AdsPreloader(22).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                target = SortedSet(NodeDepthOrder.comparator)
            }

            9 -> {
                target = CameraDeviceQuirks.quirks.get(SmallDisplaySizeQuirk::class.java)
            }
            else -> {
                target = AdsPreloader(22)
            }
        }
    }

    constructor(buffer: ByteBuffer) {
        this.kind = 5
        this.target = buffer
        // This changes the order on the passed buffer itself, so every other holder of that buffer
        // sees it too.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * Kind 26 makes transform stamp each value with the current time in this unit.
     */
    constructor(unit: TimeUnit, scheduler: TaskScheduler) {
        this.kind = 26
        this.target = unit
    }

    fun getUuid(): UUID = SchemeUuids.DEFAULT

    /**
     * A null target yields null, and any other non-exception target throws.
     */
    fun getDrmSessionException(): DrmSession.DrmSessionException? = this.target as DrmSession.DrmSessionException?

    fun getNullValue(): SessionConfig? = null

    fun returnFalse(tag: String): Boolean = false

    fun onCallbackAttached(dispatcher: SessionEventDispatcher) {
    }

    fun onCallbackDetached(dispatcher: SessionEventDispatcher) {
    }

    override fun getDefaultScale(): Float  = 1.0f

    override fun setVisibility(i: Int) {
        val view = target as View
        view.visibility = i
    }

    override fun create(): Any? {
        // Target is a pair whose first and second become the two arguments, and both casts must
        // succeed.
        val param = target as CancelableJob
        return com.bumptech.glide.load.engine.b(param.first as EngineCacheProvider, param.second as EngineObjectPool)
    }

    override fun toString() : String {
        // Only kind 7 prints the set's contents; every other kind keeps the default identity
        // string.
        return when(kind) {
            7 -> {
                var set = target as SortedSet<*>
                set.toString()
            }
            else ->  super.toString()
        }
    }

    override fun onCaptureCompleted(result: TotalCaptureResult) {
    }

    override fun onCaptureStarted(i: Int) {
    }

    /**
     * The consumed value is ignored and only the stored action runs.
     */
    override fun accept(o: Any?) {
        (target as PendingAction).run()
    }

    override fun apply(o: Any?): AsyncResult {
        // The transform runs synchronously before wrapping, so an exception it throws reaches the
        // caller rather than the returned result.
        return AsyncResults.immediate((target as TransformFunction).transform(o))
    }

    override fun getHeight(): Int {
        // Width and height both report collapsedSize, so the collapsed button is square.
        val view = target as ExtendedFloatingActionButton
        return view.collapsedSize
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val view = target as ExtendedFloatingActionButton
        // For example, a collapsedSize of 56 gives 56 by 56 params.
        return ViewGroup.LayoutParams(view.collapsedSize, view.collapsedSize)
    }

    override fun getPaddingEnd(): Int {
        val view = target as ExtendedFloatingActionButton
        return view.collapsedPadding
    }

    override fun getPaddingStart(): Int {
        val view = target as ExtendedFloatingActionButton
        return view.collapsedPadding
    }

    override fun getWidth(): Int {
        val view = target as ExtendedFloatingActionButton
        return view.collapsedSize
    }

    override fun onViewAttached(group: ViewGroup, view: View) {
    }

    override fun onKeyboardHidden() {
        // Each keyboard callback forwards to the view's own listener and does nothing when no
        // listener is set.
        val keyView = target as GmKeyboardView

        keyView.mOnKeyboardActionListener?.onKeyboardHidden()
    }

    override fun onKeyboardPressed() {
        val keyView = target as GmKeyboardView

        keyView.mOnKeyboardActionListener?.onKeyboardPressed()
    }

    fun addToSortedSet(node: androidx.compose.ui.node.h) {
        val set = target as SortedSet<androidx.compose.ui.node.h>

        // The error is only reported, and the node is still added afterwards.
        if(!node.G()){ LayoutLogger.reportError("DepthSortedSet.add called on an unattached node")}
        set.add(node)
    }

    override fun onFreeUsageChanged(key:String, success: Boolean) {
        (target as FreeUsageManager).listener?.onFreeUsageChanged(key, success)
    }

    /**
     * Each email callback wraps its argument in an event object and passes it to the delegate's
     * eventHandler. With no handler set, the event is dropped.
     */
    override fun onHomeAction() {
        (target as EmailOptionsDelegate).eventHandler?.invoke(HomeActionEvent.INSTANCE)
    }

    override fun onKeyboardKeyRepeated(i: Int) {
        val keyView = target as GmKeyboardView

        keyView.mOnKeyboardActionListener?.onKeyboardKeyRepeated(i)
    }

    override fun onEmailLoading(isLoading: Boolean) {
        (target as EmailOptionsDelegate).eventHandler?.invoke(EmailLoadingChanged(isLoading))
    }

    override fun onLanguageSelected(language: Language) {
        (target as EmailOptionsDelegate).eventHandler?.invoke(LanguageSelected(language))
    }

    override fun toneSelected(tone: EmailToneOption) {
        (target as EmailOptionsDelegate).eventHandler?.invoke(ToneSelected(tone))
    }

    override fun onKeyboardKeyReleased(i: Int, flag: Boolean) {
        val keyView = target as GmKeyboardView

        keyView.mOnKeyboardActionListener?.onKeyboardKeyReleased(i, flag)
        // The popup is dismissed even when no listener is registered.
        keyView.dismissPopup()
    }
    override fun onKeyboardShown() {
        val keyView = target as GmKeyboardView

        keyView.mOnKeyboardActionListener?.onKeyboardShown()
    }

    /**
     * The bundle is sent through the stored logger under two fixed string arguments.
     */
    override fun logAnalyticsEvent(bundle: Bundle) {
        (target as AnalyticsLoggerImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * This always misses, so reads through this interface never return an image.
     */
    override fun getCachedImage(key: MemoryCache.Key): CachedImage? = null

    override fun putBitmapInCache(key: MemoryCache.Key, bitmap: Bitmap, map: Map<String, Any>) {
        // The byte size is computed here and stored alongside the entry in the weak cache.
        val size = BitmapSizes.byteCount(bitmap)
        (target as WeakBitmapCache).put(key, bitmap, map, size)
    }

    override fun getMaxDigitalZoom(): Float {
        val characteristics = target as CameraCharacteristicsGetter
        // The key can be absent. For example, a reported 0.8 becomes 1.0, while 4.0 is returned
        // unchanged.
        val maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        if (maxZoom == null) {
            return 1f
        }         // Default zoom factor when feature not available
        return maxZoom.coerceAtLeast(1f) // Ensure zoom factor is at least 1f
    }

    override fun onViewAction() {
        // Kinds 11, 16, 19 and 8 each target a specific fragment. Any other kind treats target as
        // a no-argument function and invokes it.
        when(kind){
            11 -> {
                val viewBinding = (target as EmailReplyResultFragment).binding as FragmentEmailReplyResultBinding?
                viewBinding?.let { binding -> ViewUtils.hide(binding.upgradeView) }
            }
            16 -> {
                // The action runs only when both the binding and btnUpgrade are non-null.
                val viewBinding = (target as ExpandShortenFragment).binding as FragmentExpandShortenBinding?
                viewBinding?.let { binding ->
                    binding.btnUpgrade?.let { button ->
                        ViewUtils.applyAction(
                            button,
                            ViewAction(20)
                        )
                    }
                }
            }
            19 -> {
                (target as FeatureHomeFragment).hideUpgradeViews()
            }
            8 -> {
                (target as DictionaryFragment).sendDictionaryRequest()
            }
            else -> {
                (target as Function0<*>).invoke()
            }
        }
    }

    override fun onNoop() {
    }

    override fun onFreeUsageReset() {
        (target as FreeUsageManager).listener?.onFreeUsageReset()
    }

    override fun onPxChanged(state: PxState) {
    }

    override fun onLengthSelected(length: WritingLength) {
        (target as EmailOptionsDelegate).eventHandler?.invoke(LengthSelected(length))
    }

    /**
     * The request key is ignored, and a null target is passed through as null.
     */
    override fun createDecoderWrapper(v: RequestKey): StringIterator {
        val target = target as AdsPreloader?
        
        return ValueIterator(target,1)
    }

    fun removeFromSortedSet(node: androidx.compose.ui.node.h): Boolean {
        // Returns false when the node was not in the set. As with adding, the attachment check
        // reports but does not stop the removal.
        val set = target as SortedSet<androidx.compose.ui.node.h>

        if(!node.G()){ LayoutLogger.reportError("DepthSortedSet.remove called on an unattached node")}
        return set.remove(node)
    }

    fun getConstantOne(): Int {
        return 1
    }

    /**
     * Kind 25 sorts the list in place with the stored comparator (a null comparator means natural
     * ordering) and returns that same list. Every other kind wraps the value with a timestamp in
     * the stored TimeUnit.
     */
    override fun transform(o: Any): Any {
        return when(kind) {
            25 -> {
                val list = o as MutableList<Any>
                Collections.sort(
                    list,
                    target as Comparator<Any>?
                )
                list
            }
            else -> {
                val unit = target as TimeUnit
                TimestampedValue(o, TaskScheduler.now(unit), unit)
            }
        }
    }

    // Reads caption service descriptors (tag 134) into formats; keeps the current list when none is found.
    fun parseCaptionServiceBlocks(x: CancelableJob): List<*>? {
        // If no tag-134 descriptor appears or the data is empty, the stored list is returned
        // unchanged.
        var result: List<*>? = target as List<*>?
        val array = ParsableBytes(x.second as ByteArray)
        while (array.bytesLeft() > 0) {
            val descriptorTag = array.readUnsignedByte()
            val descriptorLength = array.readUnsignedByte()
            // The offset is measured after the tag and length bytes, so setPosition skips to the
            // next descriptor whatever was read inside, including unknown tags.
            val offset = array.position + descriptorLength
            // A later tag-134 descriptor replaces the services parsed from an earlier one.
            if (descriptorTag == 134) {
                val services = mutableListOf<androidx.media3.common.b>()
                // The low five bits give the service count; for example, 0xE3 gives 3.
                val size = array.readUnsignedByte() and 31
                // Each service consumes six bytes: three for language, one flags byte, a second
                // flags byte and one skipped byte.
                for (i in 0 until size) {
                    val language = array.readString(3, StandardCharsets.UTF_8)
                    val serviceFlags = array.readUnsignedByte()
                    // When the top bit is set, the service is CEA-708 and its channel is the low
                    // six bits (0x85 gives channel 5). Otherwise it is CEA-608 on channel 1.
                    val isDigitalService = (serviceFlags and 128) != 0
                    var mimeType = "application/cea-608"
                    var accessibilityChannel = 1
                    if (isDigitalService) {
                        mimeType = "application/cea-708"
                        accessibilityChannel = serviceFlags and 63
                    }
                    val flags = (array.readUnsignedByte() and 255).toByte()
                    array.skipBytes(1)
                    val initializationData: List<ByteArray>? =
                            if (isDigitalService) {
                                // Bit 0x40 of the second flags byte chooses the single
                                // initialization byte: 1 if set, 0 if not.
                                val wideAspectRatio = (flags.toInt() and 0x40) != 0
                                val defaultData = Cea708Defaults.data
                                Collections.singletonList(if (wideAspectRatio) byteArrayOf(1) else byteArrayOf(0))
                            }
                            else null
                    val builder = FormatBuilder()
                    builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
                    builder.language = language
                    builder.accessibilityChannel = accessibilityChannel
                    builder.initializationData = initializationData
                    services.add(androidx.media3.common.b(builder))
                }
                result = services
            }
            array.setPosition(offset)
        }
        return result
    }

    companion object {

        @JvmField
        var cachedClass: Class<*>? = null
        @JvmField
        var cachedClassChecked = false
        @JvmField
        var cachedMethod: Method? = null
        @JvmField
        var cachedMethodChecked = false
        @JvmField
        var cachedFallbackMethod: Method? = null
        @JvmField
        var cachedFallbackChecked = false

        @JvmStatic
        fun assertExhausted(list: List<*>) {
            // An empty list passes silently, and any element causes a throw.
            list.iterator().apply {
                if (hasNext()) {
                    throw ComposerUpdater.unexpectedElement(this)
                }
            }
        }

        @JvmStatic
        fun fromCameraCharacteristics(characteristics: CameraCharacteristicsGetter):MultiTargetAdapter {

            // Profiles are only queried on API 33 or later. On older devices, or when the key is
            // absent, the shared fallback instance is returned.
            val isAtLeastApi33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            val newInstance:MultiTargetAdapter? =
                if (isAtLeastApi33) {
                    val dynamicRangeProfiles =
                            characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)
                    dynamicRangeProfiles?.let {
                        StateChecks.checkState("DynamicRangeProfiles can only be converted to"
                                + " DynamicRangesCompat on API 33 or higher.", isAtLeastApi33)

                        MultiTargetAdapter(DynamicRangeProfilesWrapper(it),10)
                    }
                } else null

            return newInstance ?: DynamicRangesFallback.instance
        }
    }
    override fun skip(n: Long): Long {
        val bb: ByteBuffer = target as ByteBuffer
        // Never skips more than remain; for example, with 3 remaining and n of 10, it moves 3 and
        // returns 3.
        val bytesToSkip = Math.min(bb.remaining().toLong(), n).toInt()
        bb.position(bb.position() + bytesToSkip)
        return bytesToSkip.toLong()
    }

    override fun readUnsignedByte(): Short {
        val bb: ByteBuffer = target as ByteBuffer
        // An empty buffer throws instead of returning a sentinel. Masking turns a signed byte such
        // as -1 into 255.
        return if (bb.remaining() < 1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        } else (bb.get().toInt() and 0xFF).toShort()
    }

    override fun readUnsignedShort(): Int {
        // The high byte is read first, so bytes 0x12 then 0x34 give 0x1234. Either read throws
        // when the buffer runs out.
        return readUnsignedByte().toInt() shl 8 or readUnsignedByte().toInt()
    }
}
