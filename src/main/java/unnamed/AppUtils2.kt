/*
 * Groups unrelated static helpers in a companion object, next to five abstract write methods that
 * subclasses implement for bytes, doubles, longs, strings and object starts. The helpers convert a
 * camera Image plane to a Bitmap, build a bit-packed binary matrix from a field polynomial, move a
 * cursor by one grapheme, resolve a Koin scope, and provide small extension functions. Both
 * grapheme helpers try emoji support from getInitializedInstance first and fall back to
 * BreakIterator. koinHolder is the key that assertNotAttached reads from a node.
 */
package unnamed

import ai.fenribex.grammargpt.data.dto.completion.UsageDto

import android.content.ComponentCallbacks
import android.graphics.Bitmap
import android.media.Image
import android.text.Spanned

import co.solvaza.library.objects.SkuInfo

import com.android.billingclient.api.Purchase
import com.google.protobuf.ByteString

import java.text.BreakIterator
import org.koin.core.component.KoinComponent

abstract class AppUtils2 {
    abstract fun writeBytes(value: ByteString)

    abstract fun writeDouble(value: Double)

    abstract fun writeStartObject()

    abstract fun writeLong(value: Long)

    abstract fun writeString(value: String)

    companion object {
        // Each of the five cache fields is its own SharedHelper(27), created once with the class,
        // so they share no state with each other.
        @JvmField
        val cacheA: SharedHelper = SharedHelper(27)

        @JvmField
        val cacheB: SharedHelper = SharedHelper(27)

        @JvmField
        val cacheC: SharedHelper = SharedHelper(27)

        @JvmField
        val cacheD: SharedHelper = SharedHelper(27)

        @JvmField
        val cacheE: SharedHelper = SharedHelper(27)

        @JvmField
        val koinHolder: ReflectiveHolder = ReflectiveHolder(HolderDefaultFactory(0))

        @JvmStatic
        fun imageToBitmap(image: Image): Bitmap {
            // Get the byte buffer of the image plane
            val plane = image.planes[0]
            val byteBuffer = plane.buffer

            // Convert the byte buffer to an array of integers
            val buffer = byteBuffer.asIntBuffer()
            // IntBuffer.get needs at least width × height ints left in plane 0, or it throws
            // BufferUnderflowException.
            val pixels = IntArray(image.width * image.height)
            buffer.get(pixels)

            // Convert the pixels from ABGR to ARGB
            for (i in pixels.indices) {
                val pixel = pixels[i]
                // Red comes from the lowest byte and blue from bits 16–23, so 0x80FF0000 splits
                // into a=0x80, r=0x00, g=0x00, b=0xFF before ColorMath repacks them.
                val a = (pixel shr 24) and 0xff
                val r = pixel and 0xff
                val g = (pixel shr 8) and 0xff
                val b = (pixel shr 16) and 0xff
                pixels[i] = ColorMath.toArgb(ColorMath.color(r, g, b, a))
            }

            // Create a new Bitmap from the modified pixels
            val modifiedImageBitmap =
                Bitmap.createBitmap(
                    pixels,
                    image.width,
                    image.height,
                    Bitmap.Config.ARGB_8888,
                )
            return modifiedImageBitmap
        }

        @JvmStatic
        fun buildMatrixTable(
            gf: BinaryField,
            bch: FieldPolynomial,
        ): BinaryMatrix {
            val m = gf.degree // field extension degree
            val size = 1 shl m // number of field elements
            val k = bch.coefficients.size
            // t is the index of the last coefficient, and it sets the row count of both A and the
            // table of powers.
            var t = k - 1
            if (bch.coefficients[t] == 0) { // a zero leading coefficient gives a negative row count
                t = -1
            }

            // build matrix A
            val a = Array(t) { IntArray(size) }
            val gen = Array(t) { IntArray(size) } // rows of successive powers

            // first row: polynomial evaluated at each field element (Horner), mapped by gf.inverse
            for (i in 0 until size) {
                var alphaToPowI = bch.coefficients[bch.degree]
                for (j in bch.degree - 1 downTo 0) {
                    alphaToPowI = bch.coefficients[j] xor FieldMath.multiply(alphaToPowI, i, bch.field.polynomial)
                }
                gen[0][i] = gf.inverse(alphaToPowI)
            }

            // each further row is the previous one multiplied by the element index
            for (i in 1 until t) {
                for (j in 0 until size) {
                    // Row i therefore holds gen[0][j] times j to the power i, so row 2 at element
                    // 3 is gen[0][3]·3·3 in the field.
                    gen[i][j] = FieldMath.multiply(gen[i - 1][j], j, gf.polynomial)
                }
            }

            // combine the rows with the polynomial coefficients
            for (i in 0 until t) {
                for (j in 0 until size) {
                    // Field addition is XOR, so a[i][j] accumulates gen[l][j]·coefficient(t+l−i)
                    // over l = 0..i. Row 0 is gen[0][j]·coefficient(t), and row 1 is
                    // gen[0][j]·coefficient(t−1) XOR gen[1][j]·coefficient(t).
                    for (l in 0..i) {
                        val r: Int = t + l - i
                        a[i][j] = FieldMath.multiply(gen[l][j], bch.coefficient(r), gf.polynomial) xor a[i][j]
                    }
                }
            }

            // build matrix B
            // B has t*m rows and one column per field element, packed into ints (32 bits)
            val size2 = m * t // matrix B size
            // Each row packs size bits into ceil(size/32) ints, so 16 columns need one int and 64
            // columns need two.
            val b = Array(size2) { IntArray(size + 31 ushr 5) }
            for (i in 0 until size) {
                // Column i lives in word i ushr 5 at bit i and 31, so column 37 is bit 5 of word
                // 1.
                val `is` = i ushr 5
                val js = 1 shl (i and 31) // column bit activated
                for (j in 0 until t) {
                    val mij = a[j][i]
                    // set bit in corresponding matrix rows if it is set in mij
                    for (l in 0 until m) {
                        // Bit l of a[j][i] goes to row m·(j+1)−l−1. With m = 4 and j = 0, bit 3
                        // lands on row 0 and bit 0 on row 3.
                        if (mij ushr l and 1 != 0) {
                            // row : MSB bits first
                            val row = m * (j + 1) - l - 1
                            b[row][`is`] =
                                b[row][`is`] xor js
                        }
                    }
                }
            }

            val moa = BinaryMatrix()
            val ncolb = b[0].size
            if (ncolb != size + 31 ushr 5) {
                throw ArithmeticException(
                    "Int array does not match given number of" + " columns.",
                )
            }
            moa.numColumns = size
            moa.numRows = b.size
            moa.rowLength = ncolb
            // The mask clears bits past the last column in the final word: 16 columns keep 0xFFFF,
            // and any multiple of 32 keeps every bit through −1.
            val extraBits = size and 31
            val bitMask = if (extraBits == 0) -1 else (1 shl extraBits) - 1
            for (i in 0 until moa.numRows) {
                b[i][moa.rowLength - 1] = b[i][moa.rowLength - 1] and bitMask
            }
            moa.rows = b
            return moa
        }

        // When emoji support is loaded and start is inside the text, the emoji scanner picks the
        // end of the grapheme at start. Otherwise, or when it yields −1, BreakIterator.following
        // answers, and that returns BreakIterator.DONE (−1) past the end.
        @JvmStatic
        fun nextGraphemeIndex(
            start: Int,
            charSequence: String,
        ): Int {
            // default return value
            var nextCursorPosition: Int? = null

            getInitializedInstance()?.let { emoji ->
                Checks.checkState("Not initialized yet", emoji.isInitialized())
                Checks.checkNotNull(charSequence, "charSequence cannot be null")
                val processor = emoji.helper.processor as EmojiScanner
                val gSM =
                    if (start in charSequence.indices) {
                        val text: CharSequence = charSequence
                        val emojiSpans = (text as? Spanned)?.getSpans(start, start + 1, TextSpan::class.java)
                        // A TextSpan covering start supplies its end directly. Otherwise the
                        // scanner runs over at most 16 chars on each side of start, and the end
                        // recorded by EmojiEndCallback(start) is used.
                        if (emojiSpans != null && emojiSpans.isNotEmpty()) {
                            (text as Spanned).getSpanEnd(emojiSpans[0])
                        } else {
                            (
                                processor.process(
                                    charSequence,
                                    maxOf(0, start - 16),
                                    minOf(charSequence.length, start + 16),
                                    Integer.MAX_VALUE,
                                    true,
                                    EmojiEndCallback(
                                        start,
                                    ),
                                ) as EmojiEndCallback
                            ).end
                        }
                    } else {
                        -1
                    }

                if (gSM != -1) {
                    nextCursorPosition = gSM
                }
            }

            // The return inside run exits the whole function with the result of following(start).
            return nextCursorPosition ?: BreakIterator.getCharacterInstance().run {
                setText(charSequence)
                return following(start)
            }
        }

        // This mirrors nextGraphemeIndex in reverse: emojiStart is asked at start−1, clamped to 0,
        // and a −1 answer falls back to BreakIterator.preceding(start).
        @JvmStatic
        fun previousGraphemeIndex(
            start: Int,
            charSequence: String,
        ): Int {
            // default return value
            var nextCursorPosition: Int? = null

            getInitializedInstance()?.let { emoji ->
                val gSM = emoji.emojiStart(charSequence, maxOf(0, start - 1))
                if (gSM != -1) {
                    nextCursorPosition = gSM
                }
            }

            return nextCursorPosition ?: BreakIterator.getCharacterInstance().run {
                setText(charSequence)
                return preceding(start)
            }
        }

        // Returns null unless EmojiSupport is configured and loadState() is 1, so callers treat an
        // instance that has not finished loading as having no emoji support.
        @JvmStatic
        fun getInitializedInstance(): EmojiSupport? {
            return if (EmojiSupport.isConfigured()) {
                EmojiSupport.get().takeIf { it.loadState() == 1 }
            } else {
                null
            }
        }

        @JvmStatic
        fun resolveKoin(context: ComponentCallbacks): KoinScope {
            // Koin components use their own container's root scope. Everything else needs the
            // global application, and calling this before it starts throws.
            if (context is KoinComponent) {
                return context.getKoin().scopeRegistry.rootScope
            }
            val application =
                CoroutineKeys.application
                    ?: throw IllegalStateException("KoinApplication has not been started")
            return application.koin.defaultScope
        }

        // Throws ClassCastException when the node's underlying node is attached and reading
        // koinHolder from it gives a non-null value. A detached node is never read.
        @JvmStatic
        fun assertNotAttached(node: LocalReader) {
            if ((node as NodeOwner).node.isAttached) {
                val holderContext = node.readLocal(koinHolder)
                if (holderContext != null) {
                    throw ClassCastException()
                }
            }
        }

        @JvmStatic
        fun SkuInfo.isConsumableSku(): Boolean {
            val productId = this.sku.a.productId
            return productId.isConsumableProduct()
        }

        // Keeps the names of arguments that are neither nullable nor defaulted and for which
        // isArgumentMissing returns true, in map iteration order. A null spec throws
        // NullPointerException at the !! check.
        @JvmStatic
        fun Map<String, NavArgumentSpec?>.filterMissingArguments(
            isArgumentMissing: (String) -> Boolean,
        ): ArrayList<String> =
            this.filterValues { argument ->
                !argument!!.nullable && !argument.hasDefaultValue
            }.keys.filterTo(ArrayList()) { argumentName ->
                isArgumentMissing(argumentName)
            }

        // Copies the string char by char into a new array of the same length, so an empty string
        // gives an empty array.
        @JvmStatic
        fun String.toCharArray(): CharArray {
            val length = this.length
            val result = CharArray(length)
            for (i in 0 until length) {
                result[i] = this[i]
            }
            return result
        }

    }
}
