/*
 * Gathers static helpers: edge-inclusive point tests and rounding on ItemKey bounds, whitespace
 * scanning in a TextSequence over a TextRange2, picture-in-picture setup for a fragment's host
 * activity, a probe of AVC decoder performance, version-dependent Bundle reads, and parsing of
 * motion-photo XMP into MotionPhotoInfo. The XMP parser hands each container directory to
 * parseContainerItems. Both advance one shared XmlPullParser and use RangePacker to test tags and
 * read attributes. The class itself only supplies hashCode and toString, both derived from the
 * fixed kind value.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ui.pip.PipAspect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.PlayerView
import com.google.common.collect.ImmutableList
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

abstract class MediaUtils {

    /** Selects the behaviour of [hashCode] and [toString]. */
    @JvmField
    val kind: Int = 9

    companion object {
        /**
         * Each of these arrays is searched in order and the first attribute present wins, so the
         * Camera: prefixes take precedence over GCamera: ones.
         */
        @JvmField
        val MOTION_PHOTO_TAGS: Array<String> = arrayOf("Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo", "GCamera:MicroVideo")

        @JvmField
        val MOTION_PHOTO_TIMESTAMP_TAGS: Array<String> = arrayOf("Camera:MotionPhotoPresentationTimestampUs", "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs", "GCamera:MicroVideoPresentationTimestampUs")

        @JvmField
        val MICRO_VIDEO_OFFSET_TAGS: Array<String> = arrayOf("Camera:MicroVideoOffset", "GCamera:MicroVideoOffset")

        /**
         * All four edges count as inside: with left 0 and right 10, x = 10 is contained. Inverted
         * bounds contain no point.
         */
        @JvmStatic
        fun containsPoint(
            bounds: ItemKey,
            x: Float,
            y: Float,
        ): Boolean = x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom

        @JvmStatic
        fun Fragment.enterPictureInPicture(
            visibility: Int,
            aspect: PipAspect,
            onDone: () -> Unit,
        ) {
            // A host that is not a PipHost returns without calling onDone; every other path that
            // completes ends with onDone.
            val host = (activity as? PipHost) ?: return
            // The casts throw unless the host is a MainActivity and its lazy holder is a
            // PlayerViewHolder.
            val holder = (host as MainActivity).playerViewHolderLazy.value as PlayerViewHolder
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 26) {
                val ma = holder.activity
                if (ma.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
                    // On API 31+ this value stays set. Below 31 it is reset to null when entry
                    // fails.
                    holder.visibility = visibility
                    // ensure PlayerView container exists once
                    if (holder.container == null) {
                        val content: ViewGroup? = ma.findViewById(android.R.id.content)
                        if (content != null) {
                            val playerView = PlayerView(ma, null)
                            // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the player
                            // fills and centres in its container.
                            playerView.layoutParams = FrameLayout.LayoutParams(-1, -1).apply { gravity = 17 }
                            playerView.useController = false
                            val container = FrameLayout(ma)
                            container.layoutParams = ViewGroup.LayoutParams(-1, -1)
                            container.setBackgroundColor(0xFF000000.toInt())
                            // 8 is View.GONE, so the black container joins the activity content
                            // hidden. Because it is cached in the holder, it is built only on the
                            // first call.
                            container.visibility = 8
                            container.addView(playerView)
                            content.addView(container)
                            holder.playerView = playerView
                            holder.container = container
                        }
                    }
                    if (sdkInt >= 31) {
                        // On API 31+ the activity only receives parameters with auto-enter and
                        // seamless resize and does not enter PiP here. Any exception from setting
                        // them is swallowed.
                        val params = PipParamsApi31.applySeamlessResize(
                            PipParamsApi31.applyAutoEnter(PipParamsCompat.newBuilder().setAspectRatio(aspect.ratio))
                        ).build()
                        runCatching { ma.setPictureInPictureParams(params) }
                        onDone()
                        return
                    }
                    val params = PipParamsCompat.newBuilder().setAspectRatio(aspect.ratio).build()
                    // A false return and a thrown exception both count as not entered.
                    val entered = runCatching { ma.enterPictureInPictureMode(params) }.getOrDefault(false)
                    if (!entered) {
                        holder.visibility = null
                    }
                    onDone()
                    return
                }
            }
            onDone()
        }

        /**
         * Returns 2 when the first decoder that reports performance points covers the reference
         * point, and 1 when it has points but none covers it. It returns 0 when no decoder reports
         * points, the format's n is null or the decoder query throws. Later decoders are never
         * consulted once one with points is found.
         */
        @JvmStatic
        fun getDecoderPerformanceLevel(enableDecoderFallback: Boolean): Int {
            try {
                val formatBuilder = FormatBuilder()
                formatBuilder.sampleMimeType = MimeTypeUtil.normalize("video/avc")
                val format = androidx.media3.common.b(formatBuilder)
                if (format.n != null) {
                    val decoders = DecoderUtil.getDecoderInfos(DecoderSelector.DEFAULT, format, enableDecoderFallback, false)
                    for (decoderInfo in decoders) {
                        val capabilities = decoderInfo.capabilities
                        if (capabilities != null && capabilities.videoCapabilities != null) {
                            val supportedPerformancePoints = capabilities.videoCapabilities.supportedPerformancePoints
                            if (supportedPerformancePoints != null && supportedPerformancePoints.isNotEmpty()) {
                                PerformancePointUtil.prepare()
                                val point = PerformancePointUtil.referencePoint()
                                return if (supportedPerformancePoints.any { it.covers(point) }) 2 else 1
                            }
                        }
                    }
                }
            } catch (e: MediaCodecUtil.DecoderQueryException) {
                // No decoder information; fall through to 0.
            }
            return 0
        }

        /** Advances along characters of [text] until the end of the current word (or range end). */
        @JvmStatic
        fun findWordEnd(text: TextSequence, range: TextRange2): Int {
            // range is left unchanged here. For "ab cd" with range 0..5 the result is 2, and a
            // start already on whitespace returns start itself.
            var i = range.start
            while (i < range.end && !text[i].isWhitespace()) {
                i = i + 1
            }
            return i
        }

        @JvmStatic
        fun getRemoteConfig(): RemoteConfig = RemoteConfig.getInstance()

        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String): Any? {
            // Below API 34 an untyped read is used, and any value that is not an ActivityResult,
            // including a missing key, yields null.
            if (Build.VERSION.SDK_INT >= 34) {
                return BundleApi34.getActivityResult(bundle, key)
            }
            val parcelable: Parcelable? = bundle.getParcelable(key)
            return if (ActivityResult::class.java.isInstance(parcelable)) parcelable else null
        }

        @JvmStatic
        fun appendTextFieldModifier(base: androidx.compose.ui.Modifier, state: androidx.compose.foundation.text.input.internal.a, searchState: Repository, textFieldState: androidx.compose.foundation.text.selection.f): androidx.compose.ui.Modifier = base.then(TextFieldModifier(state, searchState, textFieldState))

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseMotionPhotoXmp(xmpString: String): MotionPhotoInfo? {
            // The first event after the document start must be the x:xmpmeta start tag; anything
            // else throws instead of skipping ahead.
            val xmpParser = XmlPullParserFactory.newInstance().newPullParser()
            xmpParser.setInput(StringReader(xmpString))
            xmpParser.next()
            if (!RangePacker.isStartTag(xmpParser, "x:xmpmeta")) {
                throw ParserException.a("Couldn't find xmp metadata", null)
            }
            
            var items: List<MotionPhotoItem> = ImmutableList.of()
            var videoLength = C.TIME_UNSET
            
            // Each recognised element overwrites items, so the last such element before the
            // x:xmpmeta end tag decides the result.
            do {
                xmpParser.next()
                if (RangePacker.isStartTag(xmpParser, "rdf:Description")) {
                    // The first motion photo flag found must be 1
                    var hasContainerDirectory = false
                    for (tag in MOTION_PHOTO_TAGS) {
                        val value = RangePacker.getAttributeValue(xmpParser, tag)
                        if (value != null) {
                            // A non-numeric flag throws NumberFormatException. A flag other than
                            // 1, or no flag at all, makes the whole parse return null below.
                            hasContainerDirectory = value.toInt() == 1
                            break
                        }
                    }
                    
                    if (hasContainerDirectory) {
                        // Presentation timestamp; -1 or a missing value means unset
                        var presentationTimestampUs = C.TIME_UNSET
                        for (tag in MOTION_PHOTO_TIMESTAMP_TAGS) {
                            val value = RangePacker.getAttributeValue(xmpParser, tag)
                            if (value != null) {
                                presentationTimestampUs = value.toLong()
                                break
                            }
                        }
                        videoLength = if (presentationTimestampUs == -1L) C.TIME_UNSET else presentationTimestampUs
                        
                        // Get video offset - this determines if we have a video
                        var mimeBuilder: List<MotionPhotoItem> = ImmutableList.of()
                        for (tag in MICRO_VIDEO_OFFSET_TAGS) {
                            val offsetValue = RangePacker.getAttributeValue(xmpParser, tag)
                            if (offsetValue != null) {
                                val offset = offsetValue.toLong()
                                // Without an offset tag, items becomes empty and the result is
                                // null unless a later directory refills it. With offset 5000, the
                                // list holds a JPEG item of length 0 and an MP4 item whose length
                                // field is 5000.
                                mimeBuilder = ImmutableList.of(
                                    MotionPhotoItem("image/jpeg", 0L, 0L),
                                    MotionPhotoItem("video/mp4", offset, 0L)
                                )
                                break
                            }
                        }
                        items = mimeBuilder
                    } else {
                        return null
                    }
                } else if (RangePacker.isStartTag(xmpParser, "Container:Directory")) {
                    items = parseContainerItems(xmpParser, "Container", "Item")
                } else if (RangePacker.isStartTag(xmpParser, "GContainer:Directory")) {
                    items = parseContainerItems(xmpParser, "GContainer", "GContainerItem")
                }
            } while (!RangePacker.isEndTag(xmpParser, "x:xmpmeta"))
            
            // An empty list gives null even when a timestamp was read.
            return if (items.isEmpty()) null else MotionPhotoInfo(videoLength, items, 3)
        }

        /** Parses a container:directory from xmp metadata, used only by Motion Photos. */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseContainerItems(parser: XmlPullParser, elementName: String, namespace: String): ImmutableList<MotionPhotoItem> {
            val items = ImmutableList.builder<MotionPhotoItem>()
            // With elementName "Container" and namespace "Item", this matches "Container:Item"
            // elements with "Item:Mime", "Item:Semantic", "Item:Length" and "Item:Padding". The
            // loop stops at the "Container:Directory" end tag.
            val itemTag = "$elementName:Item"
            val mimeAttr = "$namespace:Mime"
            val semanticAttr = "$namespace:Semantic"
            val lengthAttr = "$namespace:Length"
            val paddingAttr = "$namespace:Padding"
            do {
                parser.next()
                if (RangePacker.isStartTag(parser, itemTag)) {
                    val mimeType = RangePacker.getAttributeValue(parser, mimeAttr)
                    val semantic = RangePacker.getAttributeValue(parser, semanticAttr)
                    val length = RangePacker.getAttributeValue(parser, lengthAttr)
                    val padding = RangePacker.getAttributeValue(parser, paddingAttr)
                    // One item without Mime or Semantic discards the whole directory, including
                    // items already collected. Semantic is required but never stored.
                    if (mimeType == null || semantic == null) {
                        return ImmutableList.of()
                    }
                    // A missing Length or Padding becomes 0, and a non-numeric value throws
                    // NumberFormatException.
                    items.add(MotionPhotoItem(mimeType, length?.toLong() ?: 0L, padding?.toLong() ?: 0L))
                }
            } while (!RangePacker.isEndTag(parser, "$elementName:Directory"))
            return items.build()
        }

        /** Returns a [RoundedRect] by rounding each field of [bounds] to the nearest integer. */
        @JvmStatic
        fun toRoundedRect(bounds: ItemKey): RoundedRect = RoundedRect(
            Math.round(bounds.left),
            Math.round(bounds.top),
            Math.round(bounds.right),
            Math.round(bounds.bottom)
        )

        /** Advances [range.start] past any leading whitespace characters in [text]. */
        @JvmStatic
        fun skipLeadingWhitespace(text: TextSequence, range: TextRange2) {
            // range is changed in place: for "  ab" with start 0, start becomes 2. An
            // all-whitespace span leaves start equal to end, which makes the range empty.
            var i = range.start
            while (i < range.end && text[i].isWhitespace()) {
                i = i + 1
            }
            range.start = i
        }
    }

    /**
     * kind is a non-open val fixed at 9, so every instance hashes by its simple class name and all
     * instances of one subclass share a hash code.
     */
    override fun hashCode(): Int = when (kind) {
        9 -> toString().hashCode()
        else -> super.hashCode()
    }

    override fun toString(): String = when (kind) {
        // Subclasses need a simple name, because a null simpleName makes the !! throw.
        9 -> this::class.simpleName!!
        else -> super.toString()
    }
}
