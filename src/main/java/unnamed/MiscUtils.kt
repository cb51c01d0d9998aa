/*
 * Gathers unrelated static helpers in one companion: naming two security categories, building a
 * struck-through correction label, picking a text line for an offset, obtaining a Qb1 view model,
 * checking user unlock state and scroll constraints, and converting between Android 3x3 matrices
 * and 16-entry arrays. The helpers share no state, and each works only on its arguments apart from
 * the two constant fields. The two matrix methods use the same layout in opposite directions:
 * getMatrix4x4 fills an array with entry (row, col) at index col*4+row, and transposeMatrix reads
 * that layout back. Both need values to hold at least 16 floats.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.os.UserManager
import android.text.Layout
import android.text.SpannableString
import android.text.style.StrikethroughSpan

import androidx.compose.foundation.gestures.Orientation

abstract class MiscUtils(flag: Boolean) {

    constructor() : this(false)

    companion object {
        @JvmStatic
        fun securityCategoryName(
            category: Int
        ): String {
            // Only 5 and 6 have names. Every other value, including 0 and negatives, throws
            // IllegalArgumentException with a message built from the prefix and the number.
            return when (category) {
                5 ->
                    "qTESLA-p-I"
                6 ->
                    "qTESLA-p-III"
                else ->
                    throw IllegalArgumentException(ComposerUpdater.appendNumber(category, "unknown security category: "))
            }
        }

        @JvmStatic
        fun buildStrikethroughText(
            bw: GrammarError
        ): SpannableString {
            // For wordError "teh" and wordCorrect "the", this yields "teh  →  the", with two
            // spaces on each side of the arrow.
            val text =
                bw.wordError +
                    "  \u2192  " +
                    bw.wordCorrect
            val spannableString = SpannableString(text)
            // Only the first wordError.length characters are struck, which is indices 0 to 3 in
            // the example. 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
            // edge of the span is not struck.
            spannableString.setSpan(
                StrikethroughSpan(),
                0,
                bw.wordError.length,
                0x21
            )
            return spannableString
        }

        @JvmStatic
        fun adjustLineForOffset(
            layout: Layout,
            offset: Int,
            preferPrevious: Boolean
        ): Int {
            if (offset <= 0) {
                return 0
            }
            if (offset >= layout.text.length) {
                return layout.lineCount - 1
            }
            val line = layout.getLineForOffset(offset)
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            // An offset strictly inside a line is unambiguous; only an offset that sits on a line
            // boundary depends on preferPrevious.
            if (lineStart != offset && lineEnd != offset) {
                return line
            }
            return if (lineStart == offset) {
                if (preferPrevious) {
                    line - 1
                } else {
                    line
                }
            } else {
                if (preferPrevious) {
                    line
                } else {
                    line + 1
                }
            }
        }
		
        @JvmStatic
        fun createViewModel(viewModelStore: dg2): Qb1 {
            val viewModelProvider = MultiRoleHolder(viewModelStore, Qb1.c, vO.b)
            val kClass = ClassResolver.kotlinClassOf(Qb1::class.java)
            // Local and anonymous classes have no qualified name, so they cannot form a key. The
            // key uses the same prefix as ViewModelProvider's default key, so a default lookup on
            // the same store finds the same Qb1 instance.
            val canonicalName = PriceFormatter.getQualifiedName(kClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return viewModelProvider.getViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, kClass) as Qb1
        }

        @JvmStatic
        fun jsonSourceOf(json: PO0, source: String): hW1 {
            val jsonConfig = json.a
            return hW1(source)
        }

        @JvmStatic
        fun isUserUnlocked2(context: Context): Boolean {
            // isUserUnlocked is true once the current user's credential-encrypted storage is
            // available, which is after the first unlock since boot.
            val userManager = context.getSystemService(UserManager::class.java)
            return userManager.isUserUnlocked()
        }

        // Sets the matrix from the 4x4 entries in values, then puts back the first nine entries.
        @JvmStatic
        fun transposeMatrix(matrix: Matrix,values: FloatArray) {
            val t0v0 = values[0]
            val t0v1 = values[1]
            val t0v2 = values[2]
            val t1v0 = values[3]
            val t1v1 = values[4]
            val t1v2 = values[5]
            val t2v0 = values[6]
            val t2v1 = values[7]
            val t2v2 = values[8]
            val t3v0 = values[12]
            val t3v1 = values[13]
            val t3v2 = values[15]

            // Packs the x, y and w rows of the 4x4, skipping z, into Android's row-major 3x3. The
            // source indices are 0, 4, 12, then 1, 5, 13, then 3, 7, 15, so translation comes from
            // 12 and 13 and the perspective scale comes from 15.
            values[0] = t0v0
            values[1] = t1v1
            values[2] = t3v0
            values[3] = t0v1
            values[4] = t1v2
            values[5] = t3v1
            values[6] = t1v0
            values[7] = t2v1
            values[8] = t3v2

            matrix.setValues(values)

            // The first nine entries were overwritten only to feed setValues. This puts the
            // caller's values back, so the array is unchanged when the method returns, and entries
            // 9 to 15 are never written.
            values[0] = t0v0
            values[1] = t0v1
            values[2] = t0v2
            values[3] = t1v0
            values[4] = t1v1
            values[5] = t1v2
            values[6] = t2v0
            values[7] = t2v1
            values[8] = t2v2
        }

        @JvmField
        val ioDefault = io.ktor.utils.io.f(null)

        @JvmField
        val defaultCreator: ShapeBorder = ShapeBorder(0x2)
		
        @JvmStatic
        fun checkScrollConstraints(constraints: Long, orientation: Orientation) {
    // A maximum of Int.MAX_VALUE is how unbounded constraints appear here. Only the scrolled axis
    // is checked, and any orientation other than Vertical checks the width.
    if (orientation == Orientation.Vertical) {
        if (ConstraintsFormatter.maxHeight(constraints) == Int.MAX_VALUE) {
            Preconditions3.fail("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
        }
    } else if (ConstraintsFormatter.maxWidth(constraints) == Int.MAX_VALUE) {
        Preconditions3.fail("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
    }
}

        // Writes the 3x3 matrix into values as a 4x4 matrix.
        @JvmStatic
        fun getMatrix4x4( matrix: Matrix, values: FloatArray) {
            matrix.getValues(values)

            // All nine 3x3 entries are cached first because the writes below reuse slots 0 to 8
            // before some are read. For example, slot 1 is overwritten before its value moves to
            // slot 4.
            val t2v0 = values[0]
            val t2v1 = values[1]
            val t2v2 = values[2]
            val t0v0 = values[3]
            val t0v1 = values[4]
            val t0v2 = values[5]
            val t1v0 = values[6]
            val t1v1 = values[7]
            val t1v2 = values[8]

            // The result, as columns of (x, y, z, w), is: column 0 is Android entries (0, 3, -,
            // 6), column 1 is (1, 4, -, 7), column 2 is the z identity (0, 0, 1, 0), and column 3
            // is (2, 5, -, 8). The z rows of columns 0, 1 and 3 are 0.
            values[0] = t2v0
            values[1] = t0v0
            values[2] = 0f
            values[3] = t1v0
            values[4] = t2v1
            values[5] = t0v1
            values[6] = 0f
            values[7] = t1v1
            values[8] = 0f
            values[9] = 0f
            values[10] = 1f
            values[11] = 0f
            values[12] = t2v2
            values[13] = t0v2
            values[14] = 0f
            values[15] = t1v2
        }
	
    }
}
