/*
 * Implements many single-method interfaces in one class, where the int given at construction
 * changes only create() and toString(). supportsFormat, getCueType and createDecoder share one set
 * of eight subtitle MIME types. onCreateView builds views by class name through reflection, and
 * the byte helpers copy and wrap arrays. computeScaleFactor divides pairs of floats packed in
 * longs, and arrange places items at the start. The companion holds preset instances, a table from
 * type code to buffer size, and a rounded-drawable builder.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.unit.LayoutDirection
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TypeSwitchFactory(
    type: Int,
) : ViewInflaterFactory,
    LifecycleListener,
    CloseListener,
    kotlin.coroutines.f,
    ScaleFactorSource,
    ConfigListener,
    ArrangementSpec,
    ComponentFactoryFn,
    ThrowableConsumer,
    InstanceSupplier,
    SubtitleParserFactory,
    SessionListener,
    NodeAction,
    ByteConverter {
    /**
     * Read only by create() and toString(); every other method behaves the same for any type.
     */
    @JvmField
    val type: Int = type

    /**
     * Matches convert, which returns a ByteBuffer.
     */
    public override fun getBufferClass(): Class<*> = ByteBuffer::class.java

    public override fun perform() {
        val type = this.type
    }

    private fun releaseInternal() {
    }

    private fun resetInternal() {
    }

    /**
     * Exactly the types createDecoder and getCueType handle; a null MIME type matches none and
     * gives false.
     */
    override fun supportsFormat(format: androidx.media3.common.b): Boolean {
        val mimeType = format.n
        return (
            mimeType == "text/x-ssa" ||
                mimeType == "text/vtt" ||
                mimeType == "application/x-mp4-vtt" ||
                mimeType == "application/x-subrip" ||
                mimeType == "application/x-quicktime-tx3g" ||
                mimeType == "application/pgs" ||
                mimeType == "application/dvbsubs" ||
                mimeType == "application/ttml+xml"
        )
    }

    /**
     * A null or unlisted MIME type skips every branch and reaches the IllegalArgumentException
     * below.
     */
    override fun createDecoder(format: androidx.media3.common.b): CueParser {
        val mimeType = format.n
        val initializationData = format.q
        if (mimeType != null) {
            when (mimeType) {
                "application/x-subrip" ->
                    return SubripSubtitleParser()
                "application/x-quicktime-tx3g" ->
                    return Tx3gSubtitleParser(initializationData)
                "text/vtt" -> return WebvttTextParser(9)
                "application/x-mp4-vtt" -> return BoxedWebvttParser(1)
                "text/x-ssa" ->
                    return SsaSubtitleParser(initializationData)
                "application/ttml+xml" -> return TtmlSubtitleParser()
                "application/pgs" -> return BitmapSubtitleParser(9)
                "application/dvbsubs" -> {
                    val parser = DvbSubtitleReader()
                    // Needs a byte array at index 0 of the initialization data; its first two
                    // unsigned shorts, read in order, become the two ids for SubtitleService.
                    val data = ParsableBytes(initializationData[0] as ByteArray)
                    val subtitlePageId = data.readUnsignedShort()
                    val ancillaryPageId = data.readUnsignedShort()
                    val paint = Paint()
                    parser.paint = paint
                    paint.style = Paint.Style.FILL_AND_STROKE
                    // SRC makes drawn pixels replace what is under them, alpha included, instead
                    // of blending.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    paint.pathEffect = null
                    val fillRegionPaint = Paint()
                    parser.fillRegionPaint = fillRegionPaint
                    fillRegionPaint.style = Paint.Style.FILL
                    // DST_OVER paints beneath existing pixels, so region fills do not cover what
                    // is already drawn.
                    fillRegionPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    fillRegionPaint.pathEffect = null
                    parser.canvas = Canvas()
                    parser.displayDefinition = DisplayBounds(719, 575, 0, 719, 0, 575)
                    parser.clutDefinition =
                        ColorLookupTable(
                            0,
                            intArrayOf(0, -1, -16777216, -8421505),
                            DvbSubtitleReader.colorTableMedium(),
                            DvbSubtitleReader.colorTableLarge(),
                        )
                    parser.subtitleService = SubtitleService(subtitlePageId, ancillaryPageId)
                    return parser
                }
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    override fun accept(throwable: Any) {
        throwable as Throwable
    }

    /**
     * Each call creates a new single-thread executor, so callers do not share a thread.
     */
    override fun get(): Any = ExecutorHolder(Executors.newSingleThreadExecutor())

    override fun copyFrom(
        array: ByteArray,
        start: Int,
        length: Int,
    ): ByteArray {
        // start 2 and length 3 on a 10-byte array copy bytes 2 to 4; a negative length throws when
        // allocating, and bounds past the array make arraycopy throw IndexOutOfBoundsException.
        val result = ByteArray(length)
        System.arraycopy(array, start, result, 0, length)
        return result
    }

    override fun convert(buffer: ByteArray): Any {
        // wrap shares the array instead of copying it, so later writes to buffer show in the
        // ByteBuffer.
        val byteBuffer = ByteBuffer.wrap(buffer)
        return byteBuffer
    }

    // Both sizes hold two floats packed into one long: width in the high bits, height in the low bits.
    override fun computeScaleFactor(
        rateToPos: Long,
        rateFromPos: Long,
    ): Long {
        // Each axis is from over to: from (200, 100) and to (100, 50) give (2.0, 2.0); a zero
        // component in to gives Infinity or NaN, as float division does, rather than an exception.
        val scaleX =
            java.lang.Float.intBitsToFloat((rateFromPos shr 32).toInt()) / java.lang.Float.intBitsToFloat((rateToPos shr 32).toInt())
        val scaleY =
            java.lang.Float.intBitsToFloat((rateFromPos and 4294967295L).toInt()) / java.lang.Float.intBitsToFloat((rateToPos and 4294967295L).toInt())
        // Masking the low half stops sign-extended bits of scaleY from overwriting scaleX in the
        // high 32 bits.
        return (java.lang.Float.floatToRawIntBits(scaleX).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(scaleY).toLong() and 4294967295L)
    }

    /**
     * Only type 16 returns the fixed label; any other type uses the default Object string.
     */
    public override fun toString(): String =
        if (this.type != 16) {
            super.toString()
        } else {
            "Arrangement#Start"
        }

    override fun applyModifier(node: androidx.compose.ui.node.i) {
        node.a()
    }

    /**
     * Tries the (Context, AttributeSet) constructor first and falls back to (Context) only when
     * that one is missing; lookup and construction failures are printed and give null.
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?,
    ): View? =
        try {
            // A class that is not a View makes asSubclass throw ClassCastException, which none of
            // the catches below handle.
            val viewClass = Class.forName(name).asSubclass(View::class.java)
            try {
                val constructor = viewClass.getConstructor(*CONSTRUCTOR_SIGNATURE_2)
                constructor.isAccessible = true
                constructor.newInstance(context, attrs)
            } catch (e: NoSuchMethodException) {
                val constructor = viewClass.getConstructor(*CONSTRUCTOR_SIGNATURE_1)
                constructor.isAccessible = true
                constructor.newInstance(context)
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: InstantiationException) {
            e.printStackTrace()
            null
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        }

    /**
     * Tx3g, PGS, DVB and boxed WebVTT give 2; SSA, SubRip, TTML and plain WebVTT give 1; anything
     * else, null included, throws.
     */
    override fun getCueType(format: androidx.media3.common.b): Int {
        val mimeType = format.n
        return when (mimeType) {
            "application/x-quicktime-tx3g",
            "application/pgs",
            "application/dvbsubs",
            "application/x-mp4-vtt",
            ->
                2
            "text/x-ssa", "application/x-subrip", "application/ttml+xml", "text/vtt" -> 1
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * Type 5 looks up the Executor registered under BackgroundQualifier and wraps it; every other
     * type goes to the analytics registrar's component lambda.
     */
    override fun create(holder: ComponentHolder): Any? {
        val type = this.type
        return when (type) {
            5 -> {
                val dependency = holder.getService(ClassKey(BackgroundQualifier::class.java, Executor::class.java))
                ExecutorAdapters.wrap(dependency as Executor)
            }
            else -> {
                val dependency =
                    AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(
                        holder,
                    )
                dependency
            }
        }
    }

    override fun arrange(
        density: LayoutDensity,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray,
    ) {
        // Left-to-right calls placeAtStart with false; any other direction calls placeAtEnd with
        // totalSize and true.
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangementPlacement.placeAtStart(sizes, outPositions, false)
        } else {
            ArrangementPlacement.placeAtEnd(totalSize, sizes, outPositions, true)
        }
    }

    companion object {
        /**
         * Tried after the two-argument form fails in onCreateView.
         */
        @JvmField
        val CONSTRUCTOR_SIGNATURE_1: Array<Class<*>> =
            arrayOf(
                Context::class.java,
            )

        @JvmField
        val CONSTRUCTOR_SIGNATURE_2: Array<Class<*>> =
            arrayOf(
                Context::class.java,
                AttributeSet::class.java,
            )

        @JvmField
        val TYPE_2: TypeSwitchFactory = TypeSwitchFactory(2)

        @JvmField
        val TYPE_3: TypeSwitchFactory = TypeSwitchFactory(3)

        @JvmField
        val TYPE_5: TypeSwitchFactory = TypeSwitchFactory(5)

        /**
         * NaN never equals itself, so this value must be detected with isNaN rather than ==.
         */
        @JvmField
        val EMPTY_DIMENSIONS: ItemKey = ItemKey(Float.NaN, Float.NaN, Float.NaN, Float.NaN)

        @JvmField
        val TYPE_7: TypeSwitchFactory = TypeSwitchFactory(7)

        @JvmField
        val TYPE_8: TypeSwitchFactory = TypeSwitchFactory(8)

        @JvmField
        val TYPE_9: TypeSwitchFactory = TypeSwitchFactory(9)

        @JvmField
        val TYPE_10: TypeSwitchFactory = TypeSwitchFactory(10)

        @JvmField
        val TYPE_18_LISTENER: SwitchDispatcher = SwitchDispatcher(18)

        @JvmField
        val TYPE_19_LISTENER: SwitchDispatcher = SwitchDispatcher(19)

        @JvmField
        val TYPE_20_LISTENER: SwitchDispatcher = SwitchDispatcher(20)

        @JvmField
        val TYPE_21_LISTENER: SwitchDispatcher = SwitchDispatcher(21)

        @JvmField
        val TYPE_22_LISTENER: SwitchDispatcher = SwitchDispatcher(22)

        @JvmField
        val TYPE_12: TypeSwitchFactory = TypeSwitchFactory(12)

        @JvmField
        val NO_OP_HANDLER: NoOpHandler =
            NoOpHandler()

        @JvmField
        val TYPE_23: SwitchCallback = SwitchCallback(23)

        @JvmField
        val TYPE_14: TypeSwitchFactory = TypeSwitchFactory(14)

        @JvmStatic
        fun getBufferSizeForType(type: Int): Int =
            when (type) {
                17 -> 336000
                16 -> 256000
                15 -> 8000
                14 -> 3062500
                12 -> 7000
                11 -> 16000
                10 -> 100000
                9 -> 40000
                else ->
                    when (type) {
                        18 -> 768000
                        20 -> 63750
                        30 -> 2250000
                        else ->
                            when (type) {
                                5 -> 80000
                                6 -> 768000
                                7 -> 192000
                                8 -> 2250000
                                else -> throw IllegalArgumentException()
                            }
                    }
            }

        @JvmStatic
        fun createRoundedDrawable(
            color: Int,
            stroke: Int?,
            radii: Float?,
            width: Int?,
        ): GradientDrawable =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                val radius = radii!!
                cornerRadii =
                    floatArrayOf(
                        radius, radius,
                        radius, radius,
                        radius, radius,
                        radius, radius,
                    )
                if (stroke != null && width != null) {
                    setStroke(width, stroke)
                } else {
                    setStroke(0, null)
                }
            }
    }
}
