/*
 * Holds 4×4 float matrix helpers that work on 16-element arrays. A point (x, y) maps to (m0·x +
 * m4·y + m12, m1·x + m5·y + m13), divided by m3·x + m7·y + m15. Every static helper except
 * identity returns without effect when an array has fewer than 16 elements. setIdentity, multiply
 * and translate overwrite their first array in place, while identity allocates a new one.
 */
package unnamed

import androidx.compose.ui.geometry.MutableRect
import java.util.Arrays
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class Matrix4(
    val values: FloatArray,
) {

    /**
     * Prints the 16 values four per line in index order, each line framed by bars.
     */
    override fun toString(): String {
        val v = values
        return """
            |${v[0]} ${v[1]} ${v[2]} ${v[3]}|
            |${v[4]} ${v[5]} ${v[6]} ${v[7]}|
            |${v[8]} ${v[9]} ${v[10]} ${v[11]}|
            |${v[12]} ${v[13]} ${v[14]} ${v[15]}|
        """.trimIndent()
    }

    /**
     * True only when both wrap the very same array instance, while hashCode below is computed from
     * the array's contents.
     */
    override fun equals(other: Any?): Boolean {
        return other is Matrix4 && values === other.values
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(values)
    }

    companion object {
        /**
         * Returns a fresh array on each call, so callers may mutate it.
         */
        @JvmStatic
        fun identity(): FloatArray = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
        )

        @JvmStatic
        fun transformPacked(
            packed: Long,
            m: FloatArray
        ): Long {
            if (m.size < 16) return packed
            // x is stored in the high 32 bits and y in the low 32 bits as raw float bits.
            val x = Float.fromBits((packed ushr 32).toInt())
            val y = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
            val m0 = m[0]
            val m1 = m[1]
            val m3 = m[3]
            val m4 = m[4]
            val m5 = m[5]
            val m7 = m[7]
            val m12 = m[12]
            val m13 = m[13]
            val m15 = m[15]
            val w = 1f / (m3 * x + m7 * y + m15)
            // A reciprocal that is infinite or NaN fails the comparison and becomes 0. For
            // example, m3 = m7 = m15 = 0 maps any point to (0, 0).
            val wSafe = if (w.absoluteValue < Float.POSITIVE_INFINITY) w else 0f
            val newX = (m0 * x + m4 * y + m12) * wSafe
            val newY = (m1 * x + m5 * y + m13) * wSafe
            // The low half is masked because toLong sign-extends, and without the mask a negative
            // newY bit pattern would overwrite x.
            return (newX.toBits().toLong() shl 32) or (newY.toBits().toLong() and 0xFFFFFFFFL)
        }

        // Maps the rectangle's four corners through the matrix and stores their bounding box back into it.
        @JvmStatic
        fun mapRect(m: FloatArray, rect: MutableRect) {
            if (m.size < 16) return
            val m0 = m[0]
            val m1 = m[1]
            val m3 = m[3]
            val m4 = m[4]
            val m5 = m[5]
            val m7 = m[7]
            val m12 = m[12]
            val m13 = m[13]
            val m15 = m[15]

            val left = rect.left
            val top = rect.top
            val right = rect.right
            val bottom = rect.bottom

            // Each corner gets its own divide. With the identity plus m12 = 10, the rect (0, 0, 2,
            // 2) maps to (10, 0, 12, 2).
            val w1 = 1f / (m3 * left + m7 * top + m15)
            val w1Safe = if (w1.absoluteValue < Float.POSITIVE_INFINITY) w1 else 0f
            val x1 = (m0 * left + m4 * top + m12) * w1Safe
            val y1 = (m1 * left + m5 * top + m13) * w1Safe

            val w2 = 1f / (m3 * left + m7 * bottom + m15)
            val w2Safe = if (w2.absoluteValue < Float.POSITIVE_INFINITY) w2 else 0f
            val x2 = (m0 * left + m4 * bottom + m12) * w2Safe
            val y2 = (m1 * left + m5 * bottom + m13) * w2Safe

            val w3 = 1f / (m3 * right + m7 * top + m15)
            val w3Safe = if (w3.absoluteValue < Float.POSITIVE_INFINITY) w3 else 0f
            val x3 = (m0 * right + m4 * top + m12) * w3Safe
            val y3 = (m1 * right + m5 * top + m13) * w3Safe

            val w4 = 1f / (m3 * right + m7 * bottom + m15)
            val w4Safe = if (w4.absoluteValue < Float.POSITIVE_INFINITY) w4 else 0f
            val x4 = (m0 * right + m4 * bottom + m12) * w4Safe
            val y4 = (m1 * right + m5 * bottom + m13) * w4Safe

            // Min and max are needed because corners can swap. With m0 = -1, left 0 and right 2
            // map to 0 and -2, so the new left is -2.
            rect.left = min(x1, min(x2, min(x3, x4)))
            rect.top = min(y1, min(y2, min(y3, y4)))
            rect.right = max(x1, max(x2, max(x3, x4)))
            rect.bottom = max(y1, max(y2, max(y3, y4)))
        }

        /**
         * Gives the same values as identity() without allocating.
         */
        @JvmStatic
        fun setIdentity(m: FloatArray) {
            if (m.size < 16) return
            m[0] = 1f; m[1] = 0f; m[2] = 0f; m[3] = 0f
            m[4] = 0f; m[5] = 1f; m[6] = 0f; m[7] = 0f
            m[8] = 0f; m[9] = 0f; m[10] = 1f; m[11] = 0f
            m[12] = 0f; m[13] = 0f; m[14] = 0f; m[15] = 1f
        }

        /**
         * Stores the product m × other in m, using index 4·row + col. All inputs are copied to
         * locals before any write, so passing the same array twice squares it correctly.
         */
        @JvmStatic
        fun multiply(m: FloatArray, other: FloatArray) {
            if (m.size < 16 || other.size < 16) return
            val a0 = m[0]; val a1 = m[1]; val a2 = m[2]; val a3 = m[3]
            val a4 = m[4]; val a5 = m[5]; val a6 = m[6]; val a7 = m[7]
            val a8 = m[8]; val a9 = m[9]; val a10 = m[10]; val a11 = m[11]
            val a12 = m[12]; val a13 = m[13]; val a14 = m[14]; val a15 = m[15]

            val b0 = other[0]; val b1 = other[1]; val b2 = other[2]; val b3 = other[3]
            val b4 = other[4]; val b5 = other[5]; val b6 = other[6]; val b7 = other[7]
            val b8 = other[8]; val b9 = other[9]; val b10 = other[10]; val b11 = other[11]
            val b12 = other[12]; val b13 = other[13]; val b14 = other[14]; val b15 = other[15]

            m[0] = a0 * b0 + a1 * b4 + a2 * b8 + a3 * b12
            m[1] = a0 * b1 + a1 * b5 + a2 * b9 + a3 * b13
            m[2] = a0 * b2 + a1 * b6 + a2 * b10 + a3 * b14
            m[3] = a0 * b3 + a1 * b7 + a2 * b11 + a3 * b15
            m[4] = a4 * b0 + a5 * b4 + a6 * b8 + a7 * b12
            m[5] = a4 * b1 + a5 * b5 + a6 * b9 + a7 * b13
            m[6] = a4 * b2 + a5 * b6 + a6 * b10 + a7 * b14
            m[7] = a4 * b3 + a5 * b7 + a6 * b11 + a7 * b15
            m[8] = a8 * b0 + a9 * b4 + a10 * b8 + a11 * b12
            m[9] = a8 * b1 + a9 * b5 + a10 * b9 + a11 * b13
            m[10] = a8 * b2 + a9 * b6 + a10 * b10 + a11 * b14
            m[11] = a8 * b3 + a9 * b7 + a10 * b11 + a11 * b15
            m[12] = a12 * b0 + a13 * b4 + a14 * b8 + a15 * b12
            m[13] = a12 * b1 + a13 * b5 + a14 * b9 + a15 * b13
            m[14] = a12 * b2 + a13 * b6 + a14 * b10 + a15 * b14
            m[15] = a12 * b3 + a13 * b7 + a14 * b11 + a15 * b15
        }

        // Translates by (x, y, 0).
        @JvmStatic
        fun translate(m: FloatArray, x: Float, y: Float) {
            if (m.size < 16) return
            val m0 = m[0]; val m1 = m[1]; val m2 = m[2]; val m3 = m[3]
            val m4 = m[4]; val m5 = m[5]; val m6 = m[6]; val m7 = m[7]
            val m8 = m[8]; val m9 = m[9]; val m10 = m[10]; val m11 = m[11]
            val m12 = m[12]; val m13 = m[13]; val m14 = m[14]; val m15 = m[15]
            m[12] = m8 * 0f + (m0 * x + m4 * y) + m12
            m[13] = m9 * 0f + (m1 * x + m5 * y) + m13
            m[14] = m10 * 0f + (m2 * x + m6 * y) + m14
            m[15] = m11 * 0f + (m3 * x + m7 * y) + m15
        }
    }
}
