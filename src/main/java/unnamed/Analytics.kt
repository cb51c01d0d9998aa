/*
 * Builds and sends analytics events, and also supplies an emoji-aware text delete, stub
 * implementations of several interfaces and an Aztec barcode encoder, with kind choosing between
 * the variants. Each typed track method builds a property map and passes it to trackEvent, which
 * runs withDefaultProperties and then EventTrackingManager.logEvent. The consumable flag added
 * there is read from preferences once and then kept in PurchaseStateCache. Among the instance
 * methods, only createComponent and toString read kind, and none of them keeps mutable state of
 * its own; encode runs on its inputs alone.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import android.content.Context
import android.content.SharedPreferences
import android.hardware.camera2.CaptureResult
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.Selection
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.Fragment
import co.solvaza.library.extension.PreferenceExtensions
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.managers.SharedPreferencesManager
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigResponse
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigurationItem
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.database.collection.LLRBNode.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.EnumMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.reflect.KClass

/**
 * Shared implementation selected by [kind]: analytics event helpers, empty placeholder
 * implementations (tree node, capture result, arrangement, loaders) and an Aztec barcode writer.
 *
 * Every tracked event is enriched with `is_premium` and `is_consumable` before it is sent.
 */
class Analytics(@JvmField val kind: Int) : CaptureResultData, FileDataOpener, TreeNode, HorizontalArrangement,
    ComponentCreator, LoaderFactory, BarcodeWriter, kotlin.coroutines.f, ResponseListener, InstanceFactory,
    ArrangementSpec {

    /**
     * Shared instances, one per kind. Kind 5 sends createComponent to the executor branch, and
     * EMPTY_NODE is the child that insert gives to every new node.
     */
    companion object {

        /**
         * These are the keys withDefaultProperties checks; an event that already carries both is
         * passed through unchanged.
         */
        private const val PARAM_IS_PREMIUM = "is_premium"
        private const val PARAM_IS_CONSUMABLE = "is_consumable"

        @JvmField
        val VARIANT_1 = Analytics(1)

        @JvmField
        val VARIANT_2 = MultiCallback(2)

        @JvmField
        val VARIANT_3 = Analytics(3)

        /**
         * Kind 5 makes createComponent return an executor-backed dispatcher instead of a delegate
         * holder.
         */
        @JvmField
        val EXECUTOR_COMPONENT_FACTORY = Analytics(5)

        @JvmField
        val VARIANT_6 = Analytics(6)

        /**
         * Shared empty tree node: its navigation methods return itself, and insert uses it as both
         * children of each new KeyValueTreeNode.
         */
        @JvmField
        val EMPTY_NODE = Analytics(7)

        @JvmField
        val VARIANT_8 = Analytics(8)

        @JvmField
        val VARIANT_9 = Analytics(9)

        @JvmField
        val VARIANT_10 = Analytics(10)

        @JvmField
        val VARIANT_11 = Analytics(11)

        @JvmField
        val VARIANT_13 = Analytics(13)

        /**
         * Deletes text around the collapsed selection, widening the range so that any emoji span
         * it touches is removed as a whole. Returns true when such a span was deleted.
         */
        @JvmStatic
        fun deleteSurroundingText(
            connection: EmojiInputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Nothing happens unless the editable exists, both lengths are non-negative and the
            // selection is a single caret; a real range selection returns false.
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var start: Int
                    var end: Int
                    // In code-point mode a surrogate pair counts as one unit, so beforeLength 1
                    // before a caret that follows a pair moves start back two chars.
                    if (inCodePoints) {
                        // Walk backwards over whole code points; -1 marks a broken surrogate pair.
                        var remainingBefore = Math.max(beforeLength, 0)
                        val textLength = editable.length
                        start = -1
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            var index = selectionStart
                            var seenLowSurrogate = false
                            while (true) {
                                // Counting is done, so start is the current index. Running past
                                // index 0 early clamps start to 0, unless a low surrogate is still
                                // waiting for its high half, in which case start stays -1.
                                if (remainingBefore == 0) {
                                    start = index
                                    break
                                }
                                index--
                                if (index < 0) {
                                    if (!seenLowSurrogate) {
                                        start = 0
                                    }
                                    break
                                }
                                val ch = editable[index]
                                // A pending low surrogate must be preceded by a high one; anything
                                // else leaves start at -1, and so does a lone high surrogate.
                                if (seenLowSurrogate) {
                                    if (!Character.isHighSurrogate(ch)) {
                                        break
                                    }
                                    remainingBefore--
                                    seenLowSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingBefore--
                                } else if (Character.isHighSurrogate(ch)) {
                                    break
                                } else {
                                    seenLowSurrogate = true
                                }
                            }
                        }
                        // Walk forwards over whole code points; -1 marks a broken surrogate pair.
                        var remainingAfter = Math.max(afterLength, 0)
                        end = -1
                        // Mirror of the backward walk: a high surrogate must be followed by a low
                        // one, and a lone low surrogate leaves end at -1.
                        if (selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0) {
                            var index = selectionEnd
                            var seenHighSurrogate = false
                            while (true) {
                                if (remainingAfter == 0) {
                                    end = index
                                    break
                                }
                                // Running off the end sets end to the text length, unless a high
                                // surrogate is still waiting for its low half.
                                if (index >= textLength) {
                                    if (!seenHighSurrogate) {
                                        end = textLength
                                    }
                                    break
                                }
                                val ch = editable[index]
                                if (seenHighSurrogate) {
                                    if (!Character.isLowSurrogate(ch)) {
                                        break
                                    }
                                    remainingAfter--
                                    index++
                                    seenHighSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingAfter--
                                    index++
                                } else if (Character.isLowSurrogate(ch)) {
                                    break
                                } else {
                                    index++
                                    seenHighSurrogate = true
                                }
                            }
                        }
                        // A broken pair on either side aborts without deleting anything.
                        if (start == -1 || end == -1) {
                            return false
                        }
                    } else {
                        // Char mode just clamps. A caret at 5 with beforeLength 10 gives start 0,
                        // and with afterLength 3 in a 6-char text end becomes 6.
                        start = Math.max(selectionStart - beforeLength, 0)
                        end = Math.min(selectionEnd + afterLength, editable.length)
                    }
                    // Only emoji spans trigger a deletion here; when none overlaps the range, the
                    // method deletes nothing and returns false.
                    val spans = editable.getSpans(start, end, TextEmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // The range is widened to cover every overlapping span, so a range of
                            // [5,6] that touches a span at [3,7] becomes [3,7] and no emoji is
                            // left half-deleted.
                            start = Math.min(spanStart, start)
                            end = Math.max(spanEnd, end)
                        }
                        // Span bounds are clamped back into the text before deleting.
                        val deleteStart = Math.max(start, 0)
                        val deleteEnd = Math.min(end, editable.length)
                        // The deletion sits inside a single begin/end batch on the connection.
                        connection.beginBatchEdit()
                        editable.delete(deleteStart, deleteEnd)
                        connection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }

        // ------------------------------------------------------------------
        // Typed event API — one method per event
        // ------------------------------------------------------------------

        /** paraphrase_check */
        @JvmStatic
        fun trackParaphraseCheck(
            context: UsageContext?,
            page: PageScreen,
            explicitTone: String?,
            explicitLength: String?,
            explicitSpecifyFor: String?,
            tab: String? = null,
            language: String? = null,
            source: String? = null,
            trigger: String? = null
        ) {
            // language, source and trigger go in whenever they are non-null, even if empty. tone,
            // length, specify_for and tab are added only when non-empty. page_name is always
            // present, and usage_context only when a context is given.
            val params = mutableMapOf<String, String?>().apply {
                language?.let { put("language", it) }
                source?.let { put("source", it) }
                trigger?.let { put("trigger", it) }
                explicitTone?.takeIf { it.isNotEmpty() }?.let { put("tone", it) }
                explicitLength?.takeIf { it.isNotEmpty() }?.let { put("length", it) }
                explicitSpecifyFor?.takeIf { it.isNotEmpty() }?.let { put("specify_for", it) }
                tab?.takeIf { it.isNotEmpty() }?.let { put("tab", it) }
                put("page_name", page.value)
                context?.let { put("usage_context", it.value) }
            }
            trackEvent(AnalyticsEvent(name = "paraphrase_check", properties = params))
        }

        /** result_tap_copy */
        @JvmStatic
        fun trackResultTapCopy(endpoint: Endpoint, page: PageScreen? = null, language: String? = null) {
            // usage_context is always IN_APP here; page_name and language are optional.
            val usageContext = UsageContext.IN_APP
            val params = buildMap {
                put("type", endpoint.featureValue)
                put("usage_context", usageContext.value)
                page?.let { put("page_name", it.value) }
                language?.let { put("language", it) }
            }
            trackEvent(AnalyticsEvent(name = "result_tap_copy", properties = params))
        }

        /** email_check */
        @JvmStatic
        fun trackEmailCheck(
            context: UsageContext?,
            page: PageScreen,
            receiver: String?,
            content: String?,
            explicitTone: String?,
            explicitLength: String?,
            language: String,
            emoji: String?,
            explicitSpecifyFor: String?
        ) {
            // Unlike the other fields, emoji is always put, so a null emoji still yields an emoji
            // key with a null value. language is non-null and is skipped only when empty.
            val params = mutableMapOf<String, String?>().apply {
                receiver?.takeIf { it.isNotEmpty() }?.let { put("receiver", it) }
                content?.takeIf { it.isNotEmpty() }?.let { put("content", it) }
                explicitTone?.takeIf { it.isNotEmpty() }?.let { put("tone", it) }
                explicitLength?.takeIf { it.isNotEmpty() }?.let { put("length", it) }
                if (language.isNotEmpty()) put("language", language)
                put("emoji", emoji)
                explicitSpecifyFor?.takeIf { it.isNotEmpty() }?.let { put("specify_for", it) }
                put("page_name", page.value)
                context?.let { put("usage_context", it.value) }
            }
            trackEvent(AnalyticsEvent(name = "email_check", properties = params))
        }

        /** aid_check_alert */
        @JvmStatic
        fun trackAidCheckAlert(
            value: String?,
            type: String?,
            message: String,
            errorCode: String? = null,
            fileType: String? = null,
            wordInput: Int
        ) {
            // is_premium is set here straight from ComposeRenderer, so withDefaultProperties keeps
            // it and only adds is_consumable. word_input is sent as a decimal string.
            val params = buildMap {
                value?.let { put("value", TextTruncation.truncateTo(99, it)) }
                type?.let { put("type", it) }
                fileType?.let { put("file_type", it) }
                put("word_input", wordInput.toString())
                put("message", message)
                errorCode?.let { put("error_code", it) }
                put("is_premium", ComposeRenderer.getInstance().isPremium().toString())
            }
            trackEvent(AnalyticsEvent(name = "aid_check_alert", properties = params))
        }

        /** tap_upload_type */
        @JvmStatic
        fun trackAiDetectorUpload(type: String) {
            // The third entry comes from Random.pairWithPremiumStatus. withDefaultProperties adds
            // is_premium itself only if that pair did not already supply the key.
            trackEvent(AnalyticsEvent(name = "tap_upload_type", properties = mapOf(
                "type" to type,
                "page_name" to PageScreen.AI_DETECTOR.value,
                Random.pairWithPremiumStatus("is_premium")
            )))
        }

        /** ai_detector_lock_click */
        @JvmStatic
        fun trackAiDetectorLock(type: String) {
            // Same shape as trackAiDetectorUpload, but the page is the detector result screen.
            trackEvent(AnalyticsEvent(name = "ai_detector_lock_click", properties = mapOf(
                "type" to type,
                "page_name" to PageScreen.AI_DETECTOR_RESULT.value,
                Random.pairWithPremiumStatus("is_premium")
            )))
        }

        /** Placeholder result; bit 2 of [flags] drops the "empty body" message. */
        @JvmStatic
        fun emptyResult(flags: Int): ResultPayload {
            // When (flags and 2) is non-zero the message is null, and the fallback makes it "empty
            // result"; otherwise it is "empty body". Both cases carry an empty list, -1 and
            // "EMPTY".
            val message = if ((flags and 2) != 0) null else "empty body"
            return ResultPayload(message ?: "empty result", emptyList<Any>(), -1, "EMPTY")
        }

        // ------------------------------------------------------------------
        // Event enrichment and dispatch
        // ------------------------------------------------------------------

        @JvmStatic
        fun trackEvent(event: AnalyticsEvent) {
            // Any exception from enrichment or from logEvent is caught and dropped, so tracking
            // never throws into the caller; a failure means the call simply returns.
            try {
                event.properties = withDefaultProperties(event.properties)
                EventTrackingManager.logEvent(event)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun withDefaultProperties(properties: Map<String, Any?>): Map<String, Any?> {
            // Fast path: when both keys are already present, the original map is returned as is,
            // not a copy.
            if (properties.containsKey(PARAM_IS_PREMIUM) && properties.containsKey(PARAM_IS_CONSUMABLE)) {
                return properties
            }

            // The copy has room for the two extra keys; putIfAbsent below keeps any is_premium or
            // is_consumable value the caller supplied.
            val enriched = LinkedHashMap<String, Any?>(properties.size + 2)
            enriched.putAll(properties)
            // A failing premium lookup counts as not premium, so is_premium becomes "false" rather
            // than aborting the event.
            val isPremium = runCatching { ComposeRenderer.getInstance().isPremium() }.getOrDefault(false)
            enriched.putIfAbsent(PARAM_IS_PREMIUM, isPremium.toString().lowercase(Locale.ROOT))

            var isConsumable = false
            // is_consumable is "false" whenever the consumable feature is off in AppConfigStore,
            // without touching preferences or the cache.
            if (AppConfigStore.instance.state.value.consumableEnabled) {
                // The first lookup reads preferences and stores the result in PurchaseStateCache;
                // any later call sees the cached non-null value and skips preferences.
                val cached = PurchaseStateCache.hasPurchasedConsumable
                if (cached != null) {
                    isConsumable = cached
                } else {
                    val resolved = runCatching {
                        val manager: SharedPreferencesManager = PurchaseStateCache.preferencesManager.value
                        val key = SharedPreferenceKey.BOOL_HAS_PURCHASED_CONSUMABLE
                        // stored starts as false, so a missing key, a null read or an exception
                        // inside the try all leave the result false.
                        var stored: Any = false
                        try {
                            val name = key.name
                            val preferences: SharedPreferences = PreferenceExtensions.getPreferences(manager.context)
                            // type is fixed to Boolean::class, so the when always takes the
                            // getBoolean branch with default false.
                            val type: KClass<*> = Boolean::class
                            val value: Any? = when (type) {
                                Int::class -> preferences.getInt(name, stored as Int)
                                Long::class -> preferences.getLong(name, stored as Long)
                                Boolean::class -> preferences.getBoolean(name, false)
                                String::class -> preferences.getString(name, stored as String)
                                Float::class -> preferences.getFloat(name, stored as Float)
                                Set::class -> preferences.getStringSet(name, null)
                                else -> stored
                            }
                            if (value != null) {
                                stored = value
                            }
                        } catch (e: Exception) {
                        }
                        stored as Boolean
                    }.getOrDefault(false)
                    isConsumable = resolved
                    // The resolved value is cached whether true or false, so a read that failed
                    // and fell back to false is remembered too.
                    PurchaseStateCache.hasPurchasedConsumable = resolved
                }
            }
            // Both flags are sent as lowercase strings, "true" or "false".
            enriched.putIfAbsent(PARAM_IS_CONSUMABLE, isConsumable.toString().lowercase(Locale.ROOT))
            return enriched
        }
    }

    /**
     * open and close work on ParcelFileDescriptor, and this method reports that class as the data
     * type.
     */
    override fun getDataClass(): Class<*> = ParcelFileDescriptor::class.java

    /**
     * Empty-node behaviour: left, right, min and max all return this same instance, isEmpty is
     * true and size is 0.
     */
    override fun getLeft(): TreeNode = this

    /**
     * Anything other than a ParcelFileDescriptor makes the cast throw ClassCastException.
     */
    @Throws(IOException::class)
    override fun close(data: Any?) {
        (data as ParcelFileDescriptor).close()
    }

    /**
     * Each call returns a new, empty ArrayList.
     */
    override fun create(): Any = ArrayList<Any?>()

    override fun getRight(): TreeNode = this

    override fun isRed(): Boolean = false

    /**
     * The capture-result stubs report no tags, a null CaptureResult, timestamp -1 and UNKNOWN for
     * every AF, AE, AWB and flash state.
     */
    override fun getTagBundle(): CaptureTagBundle = CaptureTagBundle.EMPTY

    override fun getKey(): Any? = null

    override fun getMax(): TreeNode = this

    override fun getMin(): TreeNode = this

    override fun getTimestamp(): Long = -1L

    override fun getValue(): Any? = null

    /**
     * Delegates to ArrangementHelper.placeAtEnd with false as the last argument. density and
     * layoutDirection are not passed on, so the result is the same in both directions.
     */
    override fun arrange(
        density: DensityScope,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray
    ) {
        ArrangementHelper.placeAtEnd(totalSize, sizes, outPositions, false)
    }

    override fun getFlashState(): FlashState = FlashState.UNKNOWN

    override fun isEmpty(): Boolean = true

    /**
     * Inserting into the empty node yields one new node holding the pair, with EMPTY_NODE on both
     * sides; the comparator is not consulted.
     */
    override fun insert(key: Any?, value: Any?, comparator: Comparator<*>?): TreeNode {
        return KeyValueTreeNode(key, value, EMPTY_NODE, EMPTY_NODE)
    }

    override fun createComponent(container: ComponentProvider): Any {
        // Kind 5 builds a dispatcher from the Executor registered under ExecutorQualifier; every
        // other kind builds a DelegateHolder.
        when (kind) {
            5 -> {
                val executor = container.getQualified(QualifiedKey(ExecutorQualifier::class.java, Executor::class.java))
                return DispatcherFactory.fromExecutor(executor as Executor)
            }
            else -> {
                // The creators are copied into a new list, so sorting does not reorder the
                // container's collection. With none registered, checkState throws
                // IllegalStateException.
                val creators = ArrayList(container.getAllQualified(QualifiedKey.unqualified(DelegateCreator::class.java)))
                Preconditions.checkState(!creators.isEmpty(), "No delegate creator registered.")
                // After sorting by DELEGATE_CREATOR_ORDER the first creator wins, and it is paired
                // with the container's Context.
                Collections.sort(creators, VariantComparator.DELEGATE_CREATOR_ORDER)
                return DelegateHolder(container.get(Context::class.java) as Context, creators[0] as DelegateCreator)
            }
        }
    }

    override fun getCaptureResult(): CaptureResult? = null

    /**
     * Ignores the factory and returns a new SimpleLoader(1) on each call.
     */
    override fun build(factory: MultiLoaderFactory): Loader = SimpleLoader(1)

    override fun getAfState(): AfState = AfState.UNKNOWN

    /**
     * copy ignores its arguments and returns this empty node, just as remove does.
     */
    override fun copy(color: Color, left: ValueTreeNode, right: ValueTreeNode): TreeNode = this

    override fun onResponse(response: Any?) {
        // The response must be a ConfigResponse. Items are stored by d() and their network configs
        // by i(); a repeated key replaces the earlier entry.
        val configResponse = response as ConfigResponse
        for (item: ConfigurationItem in ArrayList(configResponse.a())) {
            TestSuiteDataStore.configurationItems.put(item.d(), item)
            for (config in item.g() as List<NetworkConfig>) {
                TestSuiteDataStore.networkConfigs.put(config.i(), config)
            }
        }
        // Each registered listener must be a ConfigItemsFragment with an attached activity. Once
        // all entries are stored, each fragment gets a FragmentTask(fragment, 9) posted to its
        // activity's UI thread.
        for (listener in TestSuiteDataStore.listeners as HashSet<ConfigChangeListener>) {
            val fragment: Fragment = listener as ConfigItemsFragment
            fragment.activity!!.runOnUiThread(FragmentTask(fragment, 9))
        }
    }

    override fun remove(key: Any?, comparator: Comparator<*>?): TreeNode = this

    override fun getAwbState(): AwbState = AwbState.UNKNOWN

    @Throws(FileNotFoundException::class)
    override fun open(file: File): Any {
        // Opens the file read-only.
        return ParcelFileDescriptor.open(file, 268435456)
    }

    override fun size(): Int = 0

    override fun toString(): String {
        // Only kind 15 has a fixed label; every other kind falls back to Any.toString.
        return when (kind) {
            15 -> "AbsoluteArrangement#Right"
            else -> super.toString()
        }
    }

    override fun getAeState(): AeState = AeState.UNKNOWN

    /**
     * Encodes contents as an Aztec symbol in stages: search for the cheapest chain of encoder
     * states over the bytes, choose a layer count, place the data, mode message, bullseye and
     * reference grid in a BitGrid, then scale it up. Hints give the charset (default ISO-8859-1),
     * the error-correction percentage (default 33) and the layer count, where 0 means automatic.
     */
    override fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<EncodeHintType, *>): BitGrid {
        var charset: Charset = StandardCharsets.ISO_8859_1
        val charsetHint = EncodeHintType.CHARACTER_SET
        if (hints.containsKey(charsetHint)) {
            charset = Charset.forName(hints[charsetHint]!!.toString())
        }
        val eccHint = EncodeHintType.ERROR_CORRECTION
        // Hint values are parsed through toString, so a non-numeric hint throws
        // NumberFormatException, and that happens before the format check.
        val eccPercent = if (hints.containsKey(eccHint)) Integer.parseInt(hints[eccHint]!!.toString()) else 33
        val layersHint = EncodeHintType.AZTEC_LAYERS
        val userLayers = if (hints.containsKey(layersHint)) {
            Integer.parseInt(hints[layersHint]!!.toString())
        } else {
            0
        }
        if (format != BarcodeFormat.AZTEC) {
            throw IllegalArgumentException("Can only encode AZTEC, but got $format")
        }

        // Find the cheapest sequence of encoder states for the text.
        val bytes = contents.toByteArray(charset)
        val textEncoder = AztecTextEncoder(bytes)
        // states holds the candidate encodings of the prefix read so far, starting from the single
        // initial state. Each step expands every candidate, and simplifyStates prunes the set.
        var states: Collection<EncoderState> = Collections.singletonList(EncoderState.INITIAL)
        var index = 0
        val text = textEncoder.text
        // Upper bound for a user-given full-size layer count.
        val maxNormalLayers = 32
        while (index < text.size) {
            val nextIndex = index + 1
            val nextByte: Byte = if (nextIndex < text.size) text[nextIndex] else 0
            // Some two-byte sequences get a non-zero pairCode and can be encoded as one code.
            // nextByte is 0 past the end, so the last byte never forms a pair.
            val pairCode = when (text[index].toInt()) {
                13 -> if (nextByte.toInt() == 10) 2 else 0
                44 -> if (nextByte.toInt() == 32) 4 else 0
                46 -> if (nextByte.toInt() == 32) 3 else 0
                58 -> if (nextByte.toInt() == 32) 5 else 0
                else -> 0
            }
            if (pairCode > 0) {
                val nextStates = LinkedList<EncoderState>()
                for (state in states) {
                    // For a pair, each state first closes any open binary shift, then tries a
                    // latch into table 4, a shift into table 4 when not already in it, and, for
                    // pairCode 3 or 4, a two-step path through table 2. If a binary shift is open,
                    // it also tries adding both bytes to it.
                    val ended = state.endBinaryShift(index)
                    nextStates.add(ended.latchAndAppend(4, pairCode))
                    if (state.mode != 4) {
                        nextStates.add(ended.shiftAndAppend(4, pairCode))
                    }
                    if (pairCode == 3 || pairCode == 4) {
                        nextStates.add(ended.latchAndAppend(2, 16 - pairCode).latchAndAppend(2, 1))
                    }
                    if (state.binaryShiftByteCount > 0) {
                        nextStates.add(state.addBinaryShiftChar(index).addBinaryShiftChar(nextIndex))
                    }
                }
                states = AztecTextEncoder.simplifyStates(nextStates)
                // A pair consumes two bytes: index moves to nextIndex here, and the loop's index++
                // then moves past it.
                index = nextIndex
            } else {
                val nextStates = LinkedList<EncoderState>()
                for (state in states) {
                    // Masking with 0xff makes bytes above 127 index charMap as 128..255 instead of
                    // as negative values.
                    val ch = text[index].toInt() and 0xff
                    val charMap = AztecTextEncoder.charMap
                    val inCurrentTable = charMap[state.mode][ch] > 0
                    var ended: EncoderState? = null
                    var mode = 0
                    while (mode <= 4) {
                        val code = charMap[mode][ch]
                        if (code > 0) {
                            if (ended == null) {
                                ended = state.endBinaryShift(index)
                            }
                            // When the current table lacks the character, every table holding it
                            // is latched to; when the current table has it, only the current table
                            // or table 2 is latched.
                            if (!inCurrentTable || mode == state.mode || mode == 2) {
                                nextStates.add(ended.latchAndAppend(mode, code))
                            }
                            // A shift is tried only when the character is missing from the current
                            // table and shiftTable allows the move; a negative entry means no
                            // shift.
                            if (!inCurrentTable && AztecTextEncoder.shiftTable[state.mode][mode] >= 0) {
                                nextStates.add(ended.shiftAndAppend(mode, code))
                            }
                        }
                        mode++
                    }
                    // A binary shift is extended when one is already open, or started when the
                    // current table cannot encode the byte.
                    if (state.binaryShiftByteCount > 0 || charMap[state.mode][ch] == 0) {
                        nextStates.add(state.addBinaryShiftChar(index))
                    }
                }
                states = AztecTextEncoder.simplifyStates(nextStates)
            }
            index++
        }
        // The cheapest final state is picked with VariantComparator(20). Its tokens are linked
        // backwards through previous, so addFirst rebuilds them in forward order.
        val best = Collections.min(states, VariantComparator(20)) as EncoderState
        val tokens = LinkedList<EncoderToken>()
        var token: EncoderToken? = best.endBinaryShift(text.size).token
        while (token != null) {
            tokens.addFirst(token)
            token = token.previous
        }
        // Each token writes its bits into one buffer, reading raw bytes from text where it needs
        // them.
        val bits = BitBuffer()
        for (item in tokens) {
            item.appendTo(bits, text)
        }

        // Choose the layer count.
        val dataBits = bits.size
        val compactBaseSize = 11
        // eccBits depends on dataBits and eccPercent through IntMath.scaleAndOffset; data plus
        // these bits is the floor a layer count must meet.
        val eccBits = IntMath.scaleAndOffset(dataBits, eccPercent, 100, 11)
        val totalBitsNeeded = dataBits + eccBits
        val wordSizes = AztecLayout.wordSizes
        var compact = false
        var layers = 0
        var totalBitsInLayer = 0
        var wordSize = 0
        var stuffedBits: BitBuffer? = null
        if (userLayers == 0) {
            var found = false
            // Candidates 0..3 mean compact with 1..4 layers, and 4..32 mean full size with the
            // same layer count. Capacity is (88 or 112 + 16*layers)*layers bits, so compact 1
            // gives 104, compact 4 gives 608 and full 4 gives 704. The first candidate that fits
            // wins.
            for (candidate in 0..32) {
                compact = candidate <= 3
                layers = if (compact) candidate + 1 else candidate
                totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
                if (totalBitsNeeded <= totalBitsInLayer) {
                    // Bit stuffing depends only on the word size, so it is redone only when a
                    // candidate's word size differs from the last one used.
                    if (stuffedBits == null || wordSize != wordSizes[layers]) {
                        wordSize = wordSizes[layers]
                        stuffedBits = AztecLayout.stuffBits(bits, wordSize)
                    }
                    // Capacity is rounded down to whole words, and a compact symbol also caps the
                    // stuffed data at 64 words.
                    val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
                    if ((!compact || stuffedBits!!.size <= wordSize shl 6) &&
                        stuffedBits!!.size + eccBits <= usableBitsInLayers
                    ) {
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                throw IllegalArgumentException("Data too large for an Aztec code")
            }
        } else {
            // A negative layers hint asks for a compact symbol and a positive one for full size,
            // so -2 means compact with 2 layers. More than 4 compact or 32 full layers is
            // rejected.
            compact = userLayers < 0
            layers = Math.abs(userLayers)
            if (layers > (if (compact) 4 else maxNormalLayers)) {
                throw IllegalArgumentException(Random.wrapNumber(userLayers, "Illegal value ", " for layers"))
            }
            totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
            wordSize = wordSizes[layers]
            val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
            stuffedBits = AztecLayout.stuffBits(bits, wordSize)
            val stuffedSize = stuffedBits.size
            // Unlike the automatic search, a user layer count that is too small fails instead of
            // growing.
            if (eccBits + stuffedSize > usableBitsInLayers) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
            if (compact && stuffedSize > wordSize shl 6) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
        }
        val dataWithCheck = stuffedBits!!
        // messageBits is the stuffed data padded with check words to fill the whole layer
        // capacity.
        val messageBits = AztecLayout.generateCheckWords(dataWithCheck, totalBitsInLayer, wordSize)
        // The mode message stores layers - 1 and words - 1.
        var messageWords = dataWithCheck.size / wordSize
        val modeMessage = BitBuffer()
        val modeMessageBits: BitBuffer
        // Compact takes 2 bits of layers and 6 of words, expanded to 28 bits with 4-bit words;
        // full size takes 5 and 11 bits, expanded to 40.
        if (compact) {
            modeMessage.appendBits(layers - 1, 2)
            messageWords--
            modeMessage.appendBits(messageWords, 6)
            modeMessageBits = AztecLayout.generateCheckWords(modeMessage, 28, 4)
        } else {
            modeMessage.appendBits(layers - 1, 5)
            messageWords--
            modeMessage.appendBits(messageWords, 11)
            modeMessageBits = AztecLayout.generateCheckWords(modeMessage, 40, 4)
        }

        // Map logical positions to matrix positions, skipping the reference grid lines.
        val baseMatrixSize = (if (!compact) 14 else compactBaseSize) + (layers shl 2)
        // alignmentMap turns a logical coordinate into a matrix coordinate. Compact symbols have
        // no reference grid, so there the mapping is the identity.
        val alignmentMap = IntArray(baseMatrixSize)
        val matrixSize: Int
        if (compact) {
            for (i in 0 until baseMatrixSize) {
                alignmentMap[i] = i
            }
            matrixSize = baseMatrixSize
        } else {
            // Full size leaves a gap every 15 positions outward from the center. With 4 layers:
            // base 30, matrixSize 31, center 15, and only the center is skipped. With 5 layers:
            // base 34, half 17, matrixSize 2 + 35 = 37, center 18, and positions 2, 18 and 34 are
            // never mapped to.
            val half = baseMatrixSize / 2
            matrixSize = (half - 1) / 15 * 2 + (baseMatrixSize + 1)
            val origCenter = matrixSize / 2
            for (i in 0 until half) {
                val newOffset = i / 15 + i
                alignmentMap[half - i - 1] = origCenter - newOffset - 1
                alignmentMap[half + i] = newOffset + origCenter + 1
            }
        }
        val matrix = BitGrid(matrixSize, matrixSize)
        var rowOffset = 0
        for (layer in 0 until layers) {
            // Layer 0 is the outermost ring and has the most columns: rowSize is 4*(layers -
            // layer) + 9 for compact or + 12 for full size. Each ring is two modules thick, so k
            // picks one of two bits per column. Each of the four sides uses 2*rowSize bits,
            // 8*rowSize in all, which is what rowOffset advances by.
            val rowSize = ((layers - layer) shl 2) + (if (compact) 9 else 12)
            for (column in 0 until rowSize) {
                val columnOffset = column shl 1
                for (k in 0 until 2) {
                    // The four checks fill the four sides in turn, each side starting 2*rowSize
                    // bits after the previous one.
                    if (messageBits.get(rowOffset + columnOffset + k)) {
                        val base = layer shl 1
                        matrix.set(alignmentMap[base + k], alignmentMap[base + column])
                    }
                    if (messageBits.get((rowSize shl 1) + rowOffset + columnOffset + k)) {
                        val base = layer shl 1
                        matrix.set(alignmentMap[base + column], alignmentMap[baseMatrixSize - 1 - base - k])
                    }
                    if (messageBits.get((rowSize shl 2) + rowOffset + columnOffset + k)) {
                        val base = baseMatrixSize - 1 - (layer shl 1)
                        matrix.set(alignmentMap[base - k], alignmentMap[base - column])
                    }
                    if (messageBits.get(rowSize * 6 + rowOffset + columnOffset + k)) {
                        val base = layer shl 1
                        matrix.set(alignmentMap[baseMatrixSize - 1 - base - column], alignmentMap[base + k])
                    }
                }
            }
            rowOffset += rowSize shl 3
        }

        // Draw the mode message around the center.
        val center = matrixSize / 2
        // Compact puts 7 bits per side at distance 5 from the center, 28 in all. The second pair
        // of sides reads indexes backwards (20 - i, 27 - i), so the bits run in one direction
        // around the ring.
        if (compact) {
            for (i in 0 until 7) {
                val offset = center - 3 + i
                if (modeMessageBits.get(i)) {
                    matrix.set(offset, center - 5)
                }
                if (modeMessageBits.get(i + 7)) {
                    matrix.set(center + 5, offset)
                }
                if (modeMessageBits.get(20 - i)) {
                    matrix.set(offset, center + 5)
                }
                if (modeMessageBits.get(27 - i)) {
                    matrix.set(center - 5, offset)
                }
            }
        } else {
            // Full size puts 10 bits per side at distance 7. i / 5 adds 1 from the sixth bit on,
            // skipping the module on the center line; i = 4 lands at center - 1 and i = 5 at
            // center + 1.
            for (i in 0 until 10) {
                val offset = i / 5 + (center - 5 + i)
                if (modeMessageBits.get(i)) {
                    matrix.set(offset, center - 7)
                }
                if (modeMessageBits.get(i + 10)) {
                    matrix.set(center + 7, offset)
                }
                if (modeMessageBits.get(29 - i)) {
                    matrix.set(offset, center + 7)
                }
                if (modeMessageBits.get(39 - i)) {
                    matrix.set(center - 7, offset)
                }
            }
        }
        // The bullseye radius is the same distance the mode message uses: 5 for compact and 7 for
        // full size.
        if (compact) {
            AztecLayout.drawBullsEye(matrix, center, 5)
        } else {
            AztecLayout.drawBullsEye(matrix, center, 7)
            // Reference grid lines.
            var i = 0
            // Grid lines sit at center, center ± 16, center ± 32 and so on; i steps 15 through
            // logical positions while j steps 16 through matrix positions. Along each line every
            // other module is set, starting at the parity of center. Base 34 gives i = 0 and 15,
            // so the lines fall at center and center ± 16, the same positions alignmentMap left
            // free.
            var j = 0
            while (i < baseMatrixSize / 2 - 1) {
                var k = center and 1
                while (k < matrixSize) {
                    val low = center - j
                    matrix.set(low, k)
                    val high = center + j
                    matrix.set(high, k)
                    matrix.set(k, low)
                    matrix.set(k, high)
                    k += 2
                }
                i += 15
                j += 16
            }
        }

        // Scale up to at least 200x200, centered.
        val inputWidth = matrix.width
        // The output is at least 200 modules each way and scaled by a whole factor. A 31-module
        // matrix uses factor 6, giving 186 modules with 7 modules of padding on each side; a
        // matrix already 200 or wider is copied at factor 1.
        val outputWidth = Math.max(200, inputWidth)
        val inputHeight = matrix.height
        val outputHeight = Math.max(200, inputHeight)
        val multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
        val leftPadding = (outputWidth - inputWidth * multiple) / 2
        var outputY = (outputHeight - inputHeight * multiple) / 2
        val output = BitGrid(outputWidth, outputHeight)
        var inputY = 0
        while (inputY < inputHeight) {
            var outputX = leftPadding
            var inputX = 0
            while (inputX < inputWidth) {
                // Each set module becomes a block of multiple × multiple output modules.
                if (matrix.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple)
                }
                inputX++
                outputX += multiple
            }
            inputY++
            outputY += multiple
        }
        return output
    }
}
