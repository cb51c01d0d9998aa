/*
 * Bundles many interface implementations into one class whose only state is kind, fixed at
 * construction and read only by toString and createComponent. Most methods return fixed values or
 * do nothing. The real work happens in a few places: start performs one HTTP GET and flattens its
 * headers, and initializeRetriever feeds a ByteBuffer to a retriever. Static helpers place a tab
 * indicator between two tabs and map packed text selections through an offset mapper with wedge
 * affinities.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.view.View
import androidx.compose.foundation.text.input.internal.WedgeAffinity
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

// One class for several small implementations; `kind` selects the behaviour of toString and createComponent.
class EmptyConsumer(@JvmField public val kind: Int) :
    ValueConsumer,
    ValueFunction,
    TimeSource,
    StreamSeeker,
    InstanceFactory,
    LoaderFactory,
    RetrieverInitializer,
    ComponentCreator,
    NativePipeline,
    ViewportHintReceiver {

    /**
     * Ignores the string and sets kind 7, which createComponent and toString handle in their
     * default branches.
     */
    public constructor(s: String?) : this(7)

    public constructor(owner: ConsumerOwner?, i: Int) : this(14)

    public override fun apply(obj: Any?): Any? {
        return obj
    }

    public override fun accept(obj: Any?) {
    }

    /**
     * Kind 24 fetches ComponentDependency and casts it to a non-null type first, so a null or
     * differently typed lookup throws before IndexedComponent(0) is returned. Any other kind wraps
     * the holder's Context under the same cast rule.
     */
    public override fun createComponent(componentHolder: ComponentHolder): Any {
        when (kind) {
            24 -> {
                componentHolder.get(ComponentDependency::class.java) as ComponentDependency
                return IndexedComponent(0)
            }

            else -> {
                return ContextComponent(componentHolder.get(Context::class.java) as Context)
            }
        }
    }

    /**
     * Asks the request key for a RemoteImageUrl-to-InputStream loader and wraps it in
     * UrlStreamLoader.
     */
    public override fun build(requestKey: RequestKey): StringIterator {
        return UrlStreamLoader(requestKey.buildLoader(RemoteImageUrl::class.java, InputStream::class.java), 1)
    }

    public override fun read(input: SeekInput): Long {
        return -1
    }

    public override fun release() {
    }

    public override fun receiveHint(viewportHint: IntQuadKey) {
    }

    public override fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Every call builds a fresh SHA-256 digest wrapper, since a MessageDigest keeps running state.
     * The checked NoSuchAlgorithmException is rethrown unchecked, though Java platforms must
     * provide SHA-256.
     */
    public override fun create(): Any {
        try {
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    public override fun start(j: Long) {
    }

    public override fun startSeek(j: Long) {
    }

    public override fun createSeekMap(): SeekPointMap {
        return FixedDurationSeekPointMap(-9223372036854775807L)
    }

    public override fun waitUntilIdle(j: Long) {
    }

    public override fun stop(j: Long): Boolean {
        return true
    }

    @Throws(IOException::class)
    public fun start(dataSpec: HttpRequestSpec, map: MutableMap<String?, String?>): HttpFetchResponse {
        val emptyResponse: HttpFetchResponse
        val hashMap = HashMap<String?, String?>()
        hashMap.putAll(map)
        hashMap.putAll(Collections.emptyMap())
        val url = URL(dataSpec.url)
        val openConnection = url.openConnection() as HttpURLConnection
        openConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects())
        // One timeout, in milliseconds, bounds both connecting and each read; for
        // HttpURLConnection, 0 means no limit.
        val timeout = dataSpec.options.timeoutMillis
        openConnection.setConnectTimeout(timeout)
        openConnection.setReadTimeout(timeout)
        var keepConnection = false
        openConnection.setUseCaches(false)
        openConnection.setDoInput(true)
        "https".equals(url.getProtocol())
        try {
            for (key in hashMap.keys) {
                openConnection.setRequestProperty(key, hashMap.get(key))
            }
            openConnection.setRequestMethod("GET")
            // getResponseCode sends the request and blocks for the status line; it yields -1 when
            // the reply is not valid HTTP.
            val responseCode = openConnection.getResponseCode()
            if (responseCode == -1) {
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }
            // Every status outside 100..199 except 204 and 304 is treated as having a body, errors
            // included: 200 and 404 get a stream, while 101, 204 and 304 do not.
            if ((100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                // The body stream owns the connection from here on, so it is left open.
                keepConnection = true
                val headers = flattenHeaders(openConnection.getHeaderFields())
                val contentLength = openConnection.contentLength
                val bodyStream = ConnectionInputStream(openConnection)
                return HttpFetchResponse(responseCode, headers, contentLength, bodyStream)
            }
            // Bodiless replies carry content length -1 and a null stream; the connection is closed
            // after the try block.
            val headers = flattenHeaders(openConnection.getHeaderFields())
            emptyResponse = HttpFetchResponse(responseCode, headers, -1, null)
        } catch (error: Throwable) {
            if (!keepConnection) {
                openConnection.disconnect()
            }
            throw error
        }
        openConnection.disconnect()
        return emptyResponse
    }

    /**
     * Ignores every argument and returns the serialized default PipelineResult, as processBitmap
     * and process also do.
     */
    public override fun processYuvFrame(
        j: Long,
        j2: Long,
        byteBuffer: ByteBuffer,
        byteBuffer2: ByteBuffer,
        byteBuffer3: ByteBuffer,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
        i5: Int,
        i6: Int,
    ): ByteArray {
        return PipelineResult.getDefaultInstance().toByteArray()
    }

    public override fun processBitmap(
        j: Long,
        j2: Long,
        bitmap: Bitmap,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
    ): ByteArray {
        return PipelineResult.getDefaultInstance().toByteArray()
    }

    public override fun initialize(
        bArr: ByteArray,
        j: Long,
        j2: Long,
        j3: Long,
        i: Long,
        j4: Long,
    ): Long {
        return 1
    }

    public override fun initializeFrameBufferReleaseCallback(j: Long): Long {
        return 1
    }

    public override fun initializeFrameManager(): Long {
        return 1
    }

    public override fun initializeIsolationCallback(): Long {
        return 1
    }

    public override fun initializeResultsCallback(): Long {
        return 1
    }

    public override fun process(
        j: Long,
        j2: Long,
        j3: Long,
        bArr: ByteArray,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
    ): ByteArray {
        return PipelineResult.getDefaultInstance().toByteArray()
    }

    /**
     * data must be a ByteBuffer, or the cast throws ClassCastException; the retriever's data
     * source becomes a ByteBufferMediaSource over it.
     */
    public override fun initializeRetriever(
        mediaMetadataRetriever: MediaMetadataRetriever,
        data: Any?,
    ) {
        val byteBuffer = data as ByteBuffer
        mediaMetadataRetriever.setDataSource(ByteBufferMediaSource(byteBuffer))
    }

    public override fun close(j: Long, j2: Long, j3: Long, j4: Long, j5: Long) {
    }

    /**
     * Sets only the drawable's left and right, passing each edge of the two tabs' bounds and f to
     * LerpMath.lerp; top and bottom are kept. Edges are truncated to Int, and a null view
     * contributes an empty rectangle at 0.
     */
    public fun positionIndicator(
        tabLayout: TabLayout,
        view: View?,
        view2: View?,
        f: Float,
        drawable: Drawable,
    ) {
        val computeTabBounds = computeTabBounds(tabLayout, view)
        val computeTabBounds2 = computeTabBounds(tabLayout, view2)
        drawable.setBounds(
            LerpMath.lerp(computeTabBounds.left.toInt(), computeTabBounds2.left.toInt(), f),
            drawable.bounds.top,
            LerpMath.lerp(computeTabBounds.right.toInt(), computeTabBounds2.right.toInt(), f),
            drawable.bounds.bottom
        )
    }

    public override fun toString(): String {
        when (kind) {
            1 -> return "EmptyConsumer"
            14 -> throw NullPointerException()
            else -> return super.toString()
        }
    }

    public companion object {
        @JvmStatic
        public fun computeTabBounds(
            tabLayout: TabLayout,
            view: View?,
        ): RectF {
            if (view == null) {
                return RectF()
            }
            // Unless tabLayout.E is set, a TabContentView gets a box around its content, centred
            // on the view and at least 24 dp wide, instead of the full view bounds.
            if (!tabLayout.E && view is TabContentView) {
                val textWidth = view.contentWidth
                val textHeight = view.contentHeight
                val dpToPx = TimeKt.dpToPx(view.getContext(), 24).toInt()
                val width: Int
                if (textWidth < dpToPx) {
                    width = dpToPx
                } else {
                    width = textWidth
                }
                // Example: a view spanning 100..300 by 0..48 with content 20 by 30 and a 72 px
                // floor gives centre (200, 24) and rect 164, 9, 236, 39. Odd widths lose a pixel:
                // 73 spans 72.
                val centerX = (view.getLeft() + view.right) / 2
                val centerY = (view.getTop() + view.bottom) / 2
                val i3 = width / 2
                val i4 = centerX - i3
                val i5 = textHeight / 2
                val i6 = centerY - i5
                val i7 = i5 + centerY
                val i8 = i3 + centerX
                return RectF(i4.toFloat(), i6.toFloat(), i8.toFloat(), i7.toFloat())
            }
            return RectF(
                view.left.toFloat(),
                view.top.toFloat(),
                view.right.toFloat(),
                view.bottom.toFloat()
            )
        }

        @JvmStatic
        public fun flattenHeaders(map: Map<*, *>): ArrayList<HeaderPair> {
            val list = ArrayList<HeaderPair>(map.size)
            for (entry in map.entries) {
                if (entry.key != null) {
                    for (value in entry.value as List<*>) {
                        list.add(HeaderPair(entry.key as String, value as String?))
                    }
                }
            }
            return list
        }

        @JvmStatic
        public fun mapSelection(
            range: Long,
            offsetMapper: OffsetMapper,
            affinities: SelectionAffinities?,
        ): Long {
            var start = offsetMapper.mapOffset((range shr 32).toInt(), true)
            var end: Long
            if (TextRangeUtils.isCollapsed(range)) {
                end = start
            } else {
                end = offsetMapper.mapOffset((range and 0xffffffffL).toInt(), true)
            }
            var endAffinity: WedgeAffinity? = null
            val startAffinity: WedgeAffinity? = affinities?.startAffinity
            if (TextRangeUtils.isCollapsed(range)) {
                endAffinity = startAffinity
            } else if (affinities != null) {
                endAffinity = affinities.endAffinity
            }
            // A mapped range that is not collapsed is collapsed to the side chosen by its wedge affinity.
            if (startAffinity != null && !TextRangeUtils.isCollapsed(start)) {
                start = when (startAffinity) {
                    WedgeAffinity.Start -> {
                        val offset = (start shr 32).toInt()
                        TextRangeFactory.create(offset, offset)
                    }

                    WedgeAffinity.End -> {
                        val offset = (start and 0xffffffffL).toInt()
                        TextRangeFactory.create(offset, offset)
                    }
                }
            }
            // The end side is pinned the same way with endAffinity, which is null whenever
            // affinities is null.
            if (endAffinity != null && !TextRangeUtils.isCollapsed(end)) {
                end = when (endAffinity) {
                    WedgeAffinity.Start -> {
                        val offset = (end shr 32).toInt()
                        TextRangeFactory.create(offset, offset)
                    }

                    WedgeAffinity.End -> {
                        val offset = (end and 0xffffffffL).toInt()
                        TextRangeFactory.create(offset, offset)
                    }
                }
            }
            // Example: range 2..6 mapped to 2..2 and 7..9 with no affinities gives 2..9. A
            // collapsed 3 mapped to 5..8 with End affinity becomes 8..8.
            val min = Math.min(TextRangeUtils.getMin(start), TextRangeUtils.getMin(end))
            val max = Math.max(TextRangeUtils.getMax(start), TextRangeUtils.getMax(end))
            // A reversed input keeps its direction by putting the larger offset first.
            if (TextRangeUtils.isReversed(range)) {
                return TextRangeFactory.create(max, min)
            }
            return TextRangeFactory.create(min, max)
        }
    }
}
