/*
 * Bundles many unrelated single-method callbacks into one class, so one instance can serve as
 * whichever of these interfaces a caller needs. An instance holds no state besides variantId,
 * which only affects what toString reports. The callbacks cover opening and closing file streams,
 * registering request encoders, rendering a graphics layer into a bitmap, and applying window
 * insets as padding. Others write a length-prefixed block of codewords, and two Compose functions
 * draw a Drawable or an Icon. Several callbacks do nothing or return a fixed value.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.android.volley.VolleyError
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.WeakHashMap
import java.util.concurrent.Executor
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

public class SharedHelper(public val variantId: Int) : InputStreamOpener, MenuCloseCallback, CloseListener, WebViewFactoryBridge, TextBoundaryFinder, StateRecordPolicy, EncoderConfigurator, ValueFactory, LayerBitmapRenderer, ChildArrangement, ListCleaner, DensityProvider, RequestErrorListener, kotlin.coroutines.f, Continuation<Any?, Any?>, ShutdownListener, FileStore, CodewordEncoder, EntrySet {
    public override fun release(menu: PresenterMenu, closeAll: Boolean) {
    }

    /**
     * Finds the start and end of the line that holds text offset i in the laid-out text, and packs
     * both into one Long through RangePacker.packRange.
     */
    public override fun getDataLength(matrix: PdfBitMatrix, i: Int): Long {
        val text = (matrix.layoutResult as TextLayoutResult).layoutInput.annotatedText.text
        return RangePacker.packRange(ArrayMath.indexOfLineStart(text, i), ArrayMath.indexOfLineEnd(text, i))
    }

    /**
     * Accepts only an InputStream, such as one from openStream; any other object fails the cast
     * with ClassCastException.
     */
    public override fun close(o: Any?) {
        (o as InputStream).close()
    }

    /**
     * Each encoder is registered for both the interface and its Impl class, so a lookup by either
     * class finds the same encoder.
     */
    public override fun configure(config: ParameterSource) {
        config.registerEncoder(BatchedRequest::class.java, BatchedRequestEncoder.INSTANCE)
        config.registerEncoder(BatchedRequestImpl::class.java, BatchedRequestEncoder.INSTANCE)
        config.registerEncoder(RequestRecord::class.java, RequestRecordEncoder.INSTANCE)
        config.registerEncoder(RequestRecordImpl::class.java, RequestRecordEncoder.INSTANCE)
        config.registerEncoder(ClientDetails::class.java, ClientDetailsEncoder.INSTANCE)
        config.registerEncoder(ClientDetailsImpl::class.java, ClientDetailsEncoder.INSTANCE)
        config.registerEncoder(DeviceClientDetails::class.java, DeviceClientDetailsEncoder.INSTANCE)
        config.registerEncoder(DeviceClientDetailsImpl::class.java, DeviceClientDetailsEncoder.INSTANCE)
        config.registerEncoder(EventRecord::class.java, EventRecordEncoder.INSTANCE)
        config.registerEncoder(EventRecordImpl::class.java, EventRecordEncoder.INSTANCE)
        config.registerEncoder(ConnectionDetails::class.java, ConnectionDetailsEncoder.INSTANCE)
        config.registerEncoder(ConnectionDetailsImpl::class.java, ConnectionDetailsEncoder.INSTANCE)
    }

    /**
     * Always throws UnsupportedOperationException, as getWebkitToCompatConverter does too.
     */
    public override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    public override fun renderLayerToBitmap(layer: androidx.compose.ui.graphics.layer.a, continuation: Continuation2): Any? {
        val size = layer.u
        // The packed value holds the width in its upper 32 bits and the height in its lower 32.
        // For example, (100 shl 32) or 50 yields a 100 by 50 ARGB_8888 bitmap.
        val createBitmap = Bitmap.createBitmap((size shr 32).toInt(), (size and 4294967295L).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(createBitmap)
        val emptyCanvas: Canvas = SharedCanvasHolder.sharedCanvas
        // The layer receives a wrapper around the new bitmap's canvas, and the bitmap is returned
        // once that call comes back.
        val wrapper = CanvasWrapper()
        wrapper.internalCanvas = canvas
        layer.c(wrapper, null)
        return createBitmap
    }

    public override fun getFile(key: CacheKey?): File? {
        return null
    }

    public override fun handlePermissionsResult(density: Density?, requestCode: Int, permissions: IntArray?, grantResults: IntArray?) {
        Arrangement.placeBottom(requestCode, permissions, grantResults, false)
    }

    public override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    public override fun writeTo(key: CacheKey?, holder: TaggedHolder?) {
    }

    public override fun clearList(list: Any?) {
        (list as MutableList<*>).clear()
    }

    public override fun getDensity(context: Context): Float {
        return context.getResources().getDisplayMetrics().density
    }

    public override fun getExecutor(container: ComponentHolder?): Any {
        // Looks up the Executor registered under ExecutorQualifier. The container must be non-null
        // or the !! throws, and the service must be an Executor or the cast fails.
        return CoroutineErrorReporter.fromExecutor(container!!.getService(ClassKey(ExecutorQualifier::class.java, Executor::class.java)) as Executor)
    }

    public override fun areEqual(a: Any?, b: Any?): Boolean {
        // Always false, so no two values count as equal, not even the same object.
        return false
    }

    public override fun createPolicy(key: RequestKey?): StringIterator {
        return StringIteratorDefaults.DEFAULT
    }

    public override val emptyStringArray: Array<out String?>
        get() {
            // Returns the one shared empty array on every call rather than a new one.
            return EMPTY_STRING_ARRAY
        }

    public override fun onError(throwable: VolleyError?) {
        throwable.toString()
        // Records in NetworkStatus that the last request failed; the error itself is not kept.
        NetworkStatus.isRequestSuccessful = false
    }

    public override fun canHandle(menu: PresenterMenu): Boolean {
        return false
    }

    public override fun encodeMessage(state: EncodingState?) {
        // Builds one block: a length placeholder at index 0, then input characters copied until
        // lookAheadTest at the new position returns something other than 5. That sets newEncoding
        // to 0 and ends the block.
        val sb = StringBuilder()
        sb.append('\u0000')
        while (state!!.hasMoreCharacters()) {
            sb.append(state.currentChar())
            state.pos++
            if (ObjectUtil.lookAheadTest(state.pos, 5, state.message) != 5) {
                state.newEncoding = 0
                break
            }
        }
        // Character count of the block, excluding the placeholder.
        val length = sb.length - 1
        val codewords = state.codewords as StringBuilder?
        val totalLength = codewords!!.length + length + 1
        state.updateSymbolInfo(totalLength)
        val hasCapacity = (state.symbolInfo as SymbolCapacity).dataCapacity - totalLength > 0
        // The real length is written only when more input follows or the symbol has room beyond
        // this block; otherwise the 0 placeholder stays. Lengths up to 249 take one char. A length
        // of 300, for example, becomes 250 (300 / 250 + 249) followed by 50 (300 % 250). Lengths
        // over 1555 throw.
        if (state.hasMoreCharacters() || hasCapacity) {
            if (length <= 249) {
                sb.setCharAt(0, length.toChar())
            } else if (length <= 1555) {
                sb.setCharAt(0, (length / 250 + 249).toChar())
                sb.insert(1, (length % 250).toChar())
            } else {
                throw IllegalStateException("Message length not in valid ranges: ".plus(length))
            }
        }
        for (i in 0 until sb.length) {
            // Each char is shifted by a value derived from the codeword count. With 0 codewords,
            // (1 * 149 % 255) + 1 = 150, so char 65 becomes 215, and char 200 gives 350, which
            // wraps to 94.
            var value = (codewords.length + 1) * 149 % 255 + 1 + sb.get(i).code
            if (value > 255) {
                value -= 256
            }
            state.writeCodeword(value.toChar())
        }
    }

    public override fun openStream(file: File): InputStream {
        return FileInputStream(file)
    }

    /**
     * Compose function that draws drawable behind a modifier sized to IconSizes.DEFAULT. It sets
     * the changed flag when the composer reports drawable as changed, and skips the body when the
     * flags show no change. The draw lambda is remembered until drawable changes. The restart
     * scope gets a lambda built from this helper, drawable and i.
     */
    fun DrawableContent(drawable: Drawable, composer: Composer?, i: Int) {
        val composerImpl: ComposerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(257732500)
        val dirty = i or (if (composerImpl.changed(drawable)) 4 else 2)
        if (composerImpl.shouldExecute(dirty and 1, dirty and 3 != 2)) {
            val modifier = SizeModifiers.applySize(ModifierCompanion.INSTANCE, IconSizes.DEFAULT)
            val changed = composerImpl.changed(drawable)
            var value: Any? = composerImpl.rememberedValue()
            if (changed || value === ComposerCompanion.EMPTY) {
                value = LambdaDispatcher(drawable, 0)
                composerImpl.updateRememberedValue(value)
            }
            ComposeHelpers.drawContent(DrawModifiers.drawBehind(modifier, value as Function1<Any?, Unit>), composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = CaseDispatchLambda(this, drawable, i, 28)
        }
    }

    /**
     * Compose function that loads icon into a Drawable using the current Context and draws it
     * through DrawableContent. The loaded Drawable is remembered until the icon or that Context
     * instance changes. If loading gives null, the function closes its restart group early and
     * draws nothing; both paths register a restart lambda.
     */
    fun IconContent(icon: Icon, composer: Composer?, i: Int) {
        val composerImpl: ComposerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(2116504409)
        val dirty = i or (if (composerImpl.changed(icon)) 4 else 2)
        if (composerImpl.shouldExecute(dirty and 1, dirty and 19 != 18)) {
            val context = composerImpl.consume(AndroidCompositionLocals_androidKt.b) as Context?
            val instanceChanged = composerImpl.changedInstance(icon) or composerImpl.changedInstance(context)
            var value: Any? = composerImpl.rememberedValue()
            if (instanceChanged || value === ComposerCompanion.EMPTY) {
                value = icon.loadDrawable(context)
                composerImpl.updateRememberedValue(value)
            }
            val drawable = value as Drawable?
            if (drawable == null) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = IconRecomposeLambda(this, icon, i, 0)
                    return
                }
                return
            }
            DrawableContent(drawable, composerImpl, 48)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = IconRecomposeLambda(this, icon, i, 1)
        }
    }

    public override fun then(task: Task<Any?>): Any? {
        return null
    }

    public override fun toString(): String {
        // Only variant ids 8 and 15 have names; every other id falls back to the default object
        // text.
        return when (variantId) {
            8 -> "NeverEqualPolicy"
            15 -> "Arrangement#Bottom"
            else -> super.toString()
        }
    }

    fun codeFor(i: Int): Int {
        // Maps 7 to 6 and every other value to 3.
        if (i == 7) {
            return 6
        }
        return 3
    }

    /**
     * Adds the insets into the passed padding and applies it to the view. Start and end follow the
     * layout direction. In RTL (direction 1), for example, a left inset of 10, a right inset of 30
     * and a start of 16 give a start of 46 and an end raised by 10. Bottom always gains the bottom
     * inset, and top is left unchanged.
     */
    public override fun onApplyWindowInsets(
        view: View, insets: WindowInsetsCompat?, padding: InitialPadding
    ): WindowInsetsCompat? {
        padding.bottom += insets!!.insetBottom()
        val tagMap: WeakHashMap<*, *> = ViewTagStore.tagMap
        val isRtl: Boolean = view.getLayoutDirection() == 1
        val left: Int = insets.insetLeft()
        val right: Int = insets.insetRight()
        val start: Int = padding.start
        val startInset: Int
        if (isRtl) startInset = right
        else startInset = left
        padding.start = start + startInset
        val end: Int = padding.end
        val endInset: Int
        if (isRtl) endInset = left
        else endInset = right
        padding.end = end + endInset
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }

    public override fun getInputStreamClass(): Class<*> {
        return InputStream::class.java
    }

    public companion object {
        public var imageLoader: coil.b? = null

        public val EMPTY_STRING_ARRAY: Array<String> = emptyArray()
        /**
         * Twelve shared preset instances, one for each variant id from 1 to 13 except 6.
         */
        public val variantOne: SharedHelper = SharedHelper(1)
        public val variantTwo: SharedHelper = SharedHelper(2)
        public val variantThree: SharedHelper = SharedHelper(3)
        public val variantFour: SharedHelper = SharedHelper(4)
        public val variantFive: SharedHelper = SharedHelper(5)
        public val variantSeven: SharedHelper = SharedHelper(7)
        public val variantEight: SharedHelper = SharedHelper(8)
        public val variantNine: SharedHelper = SharedHelper(9)
        public val variantTen: SharedHelper = SharedHelper(10)
        public val variantEleven: SharedHelper = SharedHelper(11)
        public val variantTwelve: SharedHelper = SharedHelper(12)
        public val variantThirteen: SharedHelper = SharedHelper(13)
    }
}
