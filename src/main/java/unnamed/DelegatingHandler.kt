/*
 * Implements many unrelated callback interfaces in one class, where the constructor's kind and the
 * stored target decide which role an instance fills. The roles include forwarding document-viewer
 * events to a DataHolder, delivering network responses through a Handler-backed executor and
 * logging session events through a lazily provided transport factory. Others wrap a rewindable
 * buffered stream, attach future completers, handle paraphrase and email-reply options, and serve
 * several UI hooks. Only apply and attachCompleter branch on kind. Every other method assumes
 * target already holds its matching type and casts it.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.showFreeUsageLimit
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.ext.navigateTo
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.FragmentDictionaryBinding
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailReplyCustomBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResultRegistry
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.drawerlayout.widget.DrawerLayout
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.google.android.datatransport.Priority
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import org.koin.core.logger.Level

// Multi-purpose callback; [kind] selects which role an instance plays and what [target] holds.
class DelegatingHandler(val kind: Int) : RewindableData, FutureResolver, DocumentViewerListener, AdsActionCallback,
    EmailReplyOptionsListener, CompletionListener, ResultCallback, ValueFunction, ParaphraseOptionListener,
    DictionaryActionListener, ViewCommand, SnapAnimator, ZoomListener, ScrollListener {

    /**
     * Each method casts this to the type its role needs with an unchecked as, so calling a method
     * meant for another kind throws ClassCastException. Where the cast is followed by !!, a null
     * target throws NullPointerException.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /**
     * Wraps the Handler in a HandlerExecutor under kind 12, which is the executor postResponse
     * casts target to.
     */
    constructor(CameraXExecutors: Handler) : this(12) {
        this.target = HandlerExecutor(CameraXExecutors)
    }

    /**
     * Stores the provider itself rather than its value, so log resolves the transport factory only
     * when an event is logged.
     */
    constructor(transportFactoryProvider: LazyProvider) : this(11) {
        target = transportFactoryProvider
    }

    /**
     * The 5 * 1024 * 1024 = 5,242,880-byte mark lets resetStream rewind the stream as long as no
     * more than that many bytes have been read since construction.
     */
    constructor(inputStream: InputStream, byteArrayPool: ByteArrayPool) : this(21) {
        target = RecyclableBufferedInputStream(inputStream, byteArrayPool)
            .also { it.mark(5 * 1024 * 1024) }
    }

    /**
     * Stores the result of the CameraQuirks lookup for ExtraSupportedSurfaceCombinationsQuirk as
     * target under kind 13.
     */
    constructor() : this(13) {
        target = CameraQuirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
    }

    /**
     * Fetches the factory on every call, gets the "FIREBASE_APPQUALITY_SESSION" transport with
     * JSON encoding and EventTransformer(this, 20), and schedules the event at default priority.
     * The target must be the kind-11 LazyProvider.
     */
    fun log(sessionEvent: SessionEventData) {
        ((target as LazyProvider).get() as TransportRuntimeFactory)
            .getTransport("FIREBASE_APPQUALITY_SESSION", EncodingFormat("json"), EventTransformer(this, 20))
            .schedule(TransportEvent(sessionEvent, Priority.DEFAULT, null), ScheduleCallback(17))
    }

    /**
     * The DataHolder listener is nullable, so document, page and error events are dropped when no
     * listener is set.
     */
    override fun onDocumentInfo(info: DocumentInfo) {
        ((target as DataHolder).listener as DocumentViewerListener?)?.onDocumentInfo(info)
    }

    override fun onPageChanged(currentPage: Int) {
        ((target as DataHolder).listener as DocumentViewerListener?)?.onPageChanged(currentPage)
    }

    /**
     * Scroll and zoom do not go to the listener; they update the DataHolder's IntStateHolder
     * fields directly, vertical first, then horizontal.
     */
    override fun onScrollChanged(sV: Int, sH: Int) {
        ((target as DataHolder).verticalOffset as IntStateHolder).update(sV)
        ((target as DataHolder).horizontalOffset as IntStateHolder).update(sH)
    }

    override fun onPageLoaded(totalPages: Int) {
        ((target as DataHolder).listener as DocumentViewerListener?)?.onPageLoaded(totalPages)
    }

    override fun onDocumentError(error: DocumentError, message: String) {
        ((target as DataHolder).listener as DocumentViewerListener?)?.onDocumentError(error, message)
    }

    override fun onZoomChanged(progress: Int) {
        ((target as DataHolder).zoomLevel as IntStateHolder).update(progress)
    }

    /**
     * Enum levels compare by declaration order, so a message passes when the stored threshold
     * level is declared at or before lvl.
     */
    fun logIfEnabled(lvl: Level, msg: String) {
        if ((target as Level) <= lvl) {
            print(lvl, msg)
        }
    }

    fun debug(msg: String) {
        logIfEnabled(Level.DEBUG, msg)
    }

    /**
     * Sets responseDelivered under the request's lock before the marker and the hand-off, so other
     * threads synchronizing on that lock see the delivery flag before the DeliveryRunnable runs on
     * the Handler's thread.
     */
    fun postResponse(request: NetworkRequest, response: NetworkResponse, runnable: DeliveryAction?) {
        synchronized(request.lock) {
            request.responseDelivered = true
        }
        request.addMarker("post-response")
        (target as HandlerExecutor).execute(DeliveryRunnable(request, response, runnable, 2))
    }

    /**
     * Emits the QUOTA_LIMIT ad event before navigating back, while the fragment is still current.
     * A null target makes the !! throw.
     */
    override fun onCreate() {
        (target as KeyboardSetupFragment?)!!.emitAction(EventInterstitialAds.QUOTA_LIMIT)
        (target as KeyboardSetupFragment?)!!.navigateBack()
    }

    /**
     * When the fragment's binding is null, nothing is configured.
     */
    override fun setupFeatureActionView() {
        ((target as DictionaryFragment).binding as FragmentDictionaryBinding?)
            ?.featureActionView
            ?.configure(FeatureActionConfig(22))
    }

    /**
     * Gates on text length, logs the option, then either opens the cross-paraphrase screen when
     * option is null or starts a paraphrase with the chosen tone.
     */
    override fun onParaphraseOptionSelected(option: ParaphraseOption?) {
        val fragment = target as GrammarCheckFragment
        val result = fragment.currentResult()
        // Prefers the corrected text, falling back to the original; both are null when there is no
        // current result.
        val text = result?.correctedText() ?: result?.originalText()
        if (!text.isNullOrEmpty()) {
            val limit = maxInputLength(fragment.isPremium())
            // A free user whose text exceeds the limit sees the free-usage limit prompt with the
            // actual length; a premium user over the limit sees the paywall. Both cases stop here.
            if (text.length > limit) {
                if (!fragment.isPremium()) {
                    fragment.showFreeUsageLimit(Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT, text.length)
                    return
                }
                fragment.showPaywall(Endpoint.GRAMMAR)
                return
            }
        }
        val tone = option?.tone
        // Matches case-insensitively against three WritingTone values, giving "one", "two" or
        // "three"; a tone matching none of them, including a null one, gives "more".
        val toneRank = when {
            tone.equals(WritingTone.STANDARD.value, ignoreCase = true) -> "one"
            tone.equals(WritingTone.FORMAL.value, ignoreCase = true) -> "two"
            tone.equals(WritingTone.HUMANIZE.value, ignoreCase = true) -> "three"
            else -> "more"
        }
        val screen = PageScreen.GRAMMAR_RESULT
        val context = UsageContext.IN_APP
        logParaphraseOption(option?.tone, option?.label, option?.prompt, screen, toneRank, context)
        // A null option still reaches this point after the length check, and navigates with
        // key_cross_paraphrase set to true instead of starting a paraphrase.
        if (option == null) {
            logEvent(DataHolder("result_tap_paraphrase_advance", mapOf("usage_context" to context.value)))
            val bundle = Bundle()
            bundle.putBoolean("key_cross_paraphrase", true)
            fragment.navigateTo(R.id.grammar_fragment_to_cross_paraphrase, bundle)
            return
        }
        // With empty or null text the selection is logged but no paraphrase starts.
        if (!text.isNullOrEmpty()) {
            val selectedTone = option.tone
            trackParaphraseTone(selectedTone, screen)
            fragment.startParaphrase(null, selectedTone, option.label, option.prompt)
        }
    }

    /**
     * Kind 15 ignores input and returns the stored registry. Other kinds need a two-element array:
     * arrayOf(a, b) becomes apply(a, b) on the PairFunction, while a three-element array throws
     * IllegalArgumentException.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            15 -> {
                return target as ActivityResultRegistry
            }
            else -> {
                val values = input as Array<Any?>
                if (values.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
                }
                return (target as PairFunction).apply(values[0], values[1])
            }
        }
    }

    /**
     * Kind 17 stores the completer on a ChainedFuture and any other kind on a CombinedFuture. The
     * checkState call rejects a second attach, and the returned string labels the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            17 -> {
                val chain = target as ChainedFuture
                Checks.checkState("The result can only set once!", chain.completer == null)
                chain.completer = completer
                return "FutureChain[$chain]"
            }
            else -> {
                val combined = target as CombinedFuture
                Checks.checkState("The result can only set once!", combined.completer == null)
                combined.completer = completer
                return "ListFuture[$combined]"
            }
        }
    }

    /**
     * Returns true only when both checks pass and the close call is made; otherwise the drawer is
     * left alone and false is returned.
     */
    override fun dismissDrawer(view: View): Boolean {
        val drawerLayout = target as DrawerLayout
        if (DrawerLayout.n(view) && drawerLayout.i(view) != 2) {
            drawerLayout.c(view, true)
            return true
        }
        return false
    }

    override suspend fun animateSnap(
        scope: SnapScrollScope,
        offset: Float,
        velocity: Float,
        onProgress: ProgressCallback
    ): SnapResult {
        // Starts a fresh animation state at 0f with the fling velocity and hands it, the offset
        // and the target DecaySpec to the snapping routine, whose result is returned as is.
        return androidx.compose.foundation.gestures.snapping.b.a(
            scope,
            offset,
            animationStateOf(0f, velocity),
            target as DecaySpec,
            onProgress
        )
    }

    override fun releaseResource() {
        (target as RecyclableBufferedInputStream?)!!.release()
    }

    /**
     * Builds a JsonValueWriter from the encoder maps, fallback encoder and null-handling flag of
     * the JsonEncoderConfig in target, writing into an in-memory StringWriter.
     */
    fun toJsonString(obj: Any?): String {
        val writer = StringWriter()
        try {
            val streamWriter = target.let {
                JsonValueWriter(
                    writer,
                    (it as JsonEncoderConfig).objectEncoders,
                    it.valueEncoders,
                    it.fallbackEncoder,
                    it.ignoreNullValues
                )
            }
            streamWriter.write(obj)
            streamWriter.finish()
            // Flushing pushes buffered JSON into the StringWriter before toString reads it. After
            // an IOException, whatever was written so far is returned.
            streamWriter.jsonWriter.flush()
        } catch (e: IOException) {
            // Writing into a StringWriter is not expected to fail.
        }

        return writer.toString()
    }

    /**
     * Flips expanded on the current options. When the section was collapsed and is now expanding,
     * it posts SheetTask(sheet, 6) to the scroll view, so the task runs on a later UI-thread pass
     * after the state update.
     */
    override fun onToggleCustom() {
        val sheet = target as EmailReplyCustomBottomSheet
        val current = sheet.viewModel.store.state.value.options
        val latest = sheet.viewModel.store.state.value.options
        val expanded = current.expanded
        sheet.viewModel.updateUiState(latest.copy(expanded = !expanded))
        if (!expanded) {
            (sheet.binding as LayoutBottomSheetEmailReplyCustomBinding?)?.contentScroll?.post(SheetTask(sheet, 6))
        }
    }

    /**
     * Each setter copies the current options with one field changed, keeping the other selections
     * intact.
     */
    override fun setLanguage(language: EmailLanguage) {
        (target as EmailReplyCustomBottomSheet).viewModel
            .updateUiState(
                (target as EmailReplyCustomBottomSheet).viewModel.store.state.value.options.copy(selectedLang = language)
            )
    }

    override fun setTone(tone: EmailToneOption) {
        (target as EmailReplyCustomBottomSheet).viewModel
            .updateUiState((target as EmailReplyCustomBottomSheet).viewModel.store.state.value.options.copy(tone = tone))
    }

    override fun setLength(length: WritingLength) {
        (target as EmailReplyCustomBottomSheet).viewModel
            .updateUiState(
                (target as EmailReplyCustomBottomSheet).viewModel.store.state.value.options.copy(length = length)
            )
    }

    /**
     * When loadState() reports 1, the state is a constant true. For any other value, a false
     * mutable state is returned and handed to the EmojiLoadCallback registered for initialization.
     */
    fun obtainState(): State<Boolean> {
        val emojiSupport = EmojiSupport.get()
        return if (emojiSupport.loadState() == 1) {
            FixedBooleanState(true)
        } else {
            val state = mutableStateOf(false)
            emojiSupport.registerInitCallback(EmojiLoadCallback(state, this))
            state
        }
    }

    override fun setFlag(flag: Boolean) {
    }

    override fun onSuccess(obj: Any?) {
    }

    /**
     * A failure closes the target resource; success does nothing.
     */
    override fun onFailure(e: Throwable) {
        (target as CloseableResource).close()
    }

    /**
     * Clears the flag on the top-bar view when its animation completes.
     */
    override fun onComplete() {
        (target as KeyboardTopBarV2View).isAnimating = false
    }

    /**
     * Rewinds to the mark set in the kind-21 constructor and returns the same stream instance.
     */
    override fun resetStream(): RecyclableBufferedInputStream {
        return (target as RecyclableBufferedInputStream).apply {
            reset()
        }
    }

    companion object {
        // Log output is discarded.
        @JvmStatic
        fun print(level: Level, msg: String) {
        }
    }
}
