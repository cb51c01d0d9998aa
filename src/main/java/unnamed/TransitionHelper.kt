/*
 * Static helpers gathered on the companion of an abstract propagation-delay hook: selection handle
 * logic, bit swaps, argument checks, plugin, key-handler and grammar factories, an inline list
 * builder and rotated-rectangle geometry. The selection helpers read handle state from an
 * ImageReaderWrapper whose layout is a PdfBitMatrix, and they build SelectionRange values through
 * toSelectionRange or rangeAtOffset. Several of them unpack a Long holding two Int offsets, taking
 * the high half with shr 32 and the low half with a 0xffffffff mask. cornerPoints returns the
 * List<Point> shape that boundingRect accepts.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup

import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.transition.Transition

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaaj
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpb

import java.util.Arrays

import kotlin.LazyThreadSafetyMode
import kotlin.collections.listOf
import kotlin.jvm.internal.Ref

abstract class TransitionHelper {
    abstract fun getStartDelay(sceneRoot: ViewGroup, animator: Transition, startValues: CapturedValues?, endValues: CapturedValues?): Long
    companion object {

        /**
         * These are the keys for propagation data in CapturedValues; getCenterValue reads the
         * center key as an IntArray.
         */
        @JvmField
        val PROPAGATION_PROPERTIES = arrayOf(
            "android:visibilityPropagation:visibility",
            "android:visibilityPropagation:center"
        )

        @JvmStatic
        fun createPropagationPair(state: ImageReaderWrapper, layoutProvider: EdgeOffsetProvider): SelectionPair {
            // Only CROSSED sets the flag, so COLLAPSED counts as not crossed. The same flag feeds
            // both edges and is stored in the pair.
            val crossed = state.crossStatus() == CrossStatus.CROSSED
            val l = state.layout as PdfBitMatrix
            return SelectionPair(
                start = l.computeEdgeOffset(crossed, selectionStart = true, layoutProvider),
                end = l.computeEdgeOffset(crossed, selectionStart = false, layoutProvider),
                crossed
            )
        }

        /**
         * Chooses between the snapped range built by SnappedRangeInitializer and the handle's raw
         * offset. Both lazies are evaluated only on the branches that read them.
         */
        @JvmStatic
        fun adjustHandleRange(state: ImageReaderWrapper, bounds: PdfBitMatrix, previous: SelectionRange): SelectionRange {
            val isStartHandle = state.isStartHandle
            val endBound = bounds.endBound
            val startBound = bounds.startBound
            val offset = if (isStartHandle) startBound else endBound
            val mode = LazyThreadSafetyMode.NONE
            val currentLine = lazy(mode, LayoutLambda(bounds, offset, 5))
            val otherOffset = if (isStartHandle) endBound else startBound
            val snapped = lazy(mode, SnappedRangeInitializer(bounds, offset, otherOffset, state, currentLine))
            // A previous range whose selectableId is not 1 always takes the snapped result.
            if (previous.selectableId != 1L) {
                return snapped.value
            }
            val previousOffset = bounds.previousOffset
            if (offset == previousOffset) {
                return previous
            }
            val layout = bounds.textLayout as TextLayoutData
            val previousLine = layout.paragraphs.lineForOffset(previousOffset)
            if (currentLine.value != previousLine) {
                return snapped.value
            }
            val previousRangeOffset = previous.offset
            val wordBoundary = layout.wordBoundaryAt(previousRangeOffset)
            val crossStatus = if (startBound < endBound) {
                CrossStatus.NOT_CROSSED
            } else if (startBound > endBound) {
                CrossStatus.CROSSED
            } else {
                CrossStatus.COLLAPSED
            }
            // This branch is entered when there is no previous offset (-1) or the handle moves
            // away from the other one. An uncrossed start handle going from 10 to 7 qualifies
            // through offset < previousOffset. The test flips to offset > previousOffset when
            // isStartHandle xor crossed is false.
            if (previousOffset == -1 || offset != previousOffset &&
                (if (isStartHandle xor (crossStatus == CrossStatus.CROSSED)) offset < previousOffset else offset > previousOffset)
            ) {
                // Here the raw offset is kept unless previous.offset equals either half of the
                // packed word boundary, in which case the handle snaps.
                if (previousRangeOffset != (wordBoundary shr 32).toInt() &&
                    previousRangeOffset != (wordBoundary and 0xffffffffL).toInt()
                ) {
                    return bounds.toSelectionRange(offset)
                }
                return snapped.value
            }
            // Moving back toward the other handle on the same line keeps the raw offset.
            return bounds.toSelectionRange(offset)
        }

        @JvmStatic
        fun PdfBitMatrix.computeEdgeOffset(selectionCrossed: Boolean, selectionStart: Boolean, layoutProvider: EdgeOffsetProvider): SelectionRange {
            // The high half is used when exactly one of selectionCrossed and selectionStart holds,
            // and the low half otherwise. So an uncrossed start edge takes the high half, while an
            // uncrossed end edge or a crossed start edge takes the low half.
            val offset = layoutProvider.edgeOffset(this, if (selectionStart) startBound else endBound)
            return toSelectionRange(
                if (selectionCrossed xor selectionStart) (offset shr 32).toInt() else (offset and 0xffffffffL).toInt()
            )
        }

        /**
         * Swaps the bits selected by [mask] with the bits [shift] places above them.
         */
        @JvmStatic
        fun deltaSwap(value: Int, mask: Int, shift: Int): Int {
            // swapped has a 1 wherever a masked bit differs from the bit shift places above it,
            // and xoring it into both positions exchanges them. E.g. value 1, mask 1, shift 1
            // gives swapped 1, and value xor 3 is 2. For a pure swap, the mask bits must not
            // overlap their shifted partners.
            val swapped = mask and ((value ushr shift) xor value)
            return value xor (swapped xor (swapped shl shift))
        }

        /**
         * Swaps the bits selected by [mask] with the bits [shift] places above them.
         */
        @JvmStatic
        fun deltaSwapLong(shift: Int, value: Long, mask: Long): Long {
            val swapped = mask and ((value ushr shift) xor value)
            return swapped xor (swapped shl shift) xor value
        }

        @JvmStatic
        fun rangeAtOffset(range: SelectionRange, bounds: PdfBitMatrix, offset: Int): SelectionRange {
            // Only selectableId is carried over; the direction is looked up at the new offset.
            val direction: ResolvedTextDirection = (bounds.textLayout as TextLayoutData).directionAt(offset)
            val selectableId = range.selectableId
            return SelectionRange(direction, offset, selectableId)
        }

        @JvmStatic
        fun checkNonNegative(value: Long, name: String) {
            // Zero passes. E.g. value -1 with name count throws "count (-1) must be >= 0".
            if (value < 0L) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        @JvmStatic
        fun checkRoundingUnnecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun createPlugin(name: String, createConfiguration: Function0<*>, body: Function1<*, *>): PluginDefinition =
            PluginDefinition(name, createConfiguration, body)

        @JvmStatic
        fun createPluginWithDefaultConfig(name: String, body: Function1<*, *>): PluginDefinition =
            createPlugin(name, SharedLambda(26), body)

        /**
         * Widens a collapsed selection by one character next to the moving handle.
         */
        @JvmStatic
        fun expandCollapsedSelection(selection: SelectionPair?, state: ImageReaderWrapper): SelectionPair? {
            var result = selection
            val bounds = state.layout as PdfBitMatrix
            // Only a collapsed selection goes further. Within one selectable the offsets must be
            // equal. Across two selectables, the edge chosen by crossed must be at 0 and the other
            // must be at this layout's text length.
            if (result != null) {
                val start = result.start
                val end = result.end
                if (start.selectableId == end.selectableId) {
                    if (start.offset != end.offset) {
                        return result
                    }
                } else {
                    val crossed = result.crossed
                    if ((if (crossed) start else end).offset != 0) {
                        return result
                    }
                    val other = if (crossed) end else start
                    if ((bounds.textLayout as TextLayoutData).input.text.text.length != other.offset) {
                        return result
                    }
                    Ref.BooleanRef().element = true
                }
            }
            val text = (bounds.textLayout as TextLayoutData).input.text.text
            val previousSelection = state.previousSelection
            // Without a selection, without a previous selection or with empty text, the input is
            // returned unchanged.
            if (result != null && previousSelection != null && text.length != 0) {
                val currentText = (bounds.textLayout as TextLayoutData).input.text.text
                val length = currentText.length
                var crossed = false
                val isStartHandle = state.isStartHandle
                val startBound = bounds.startBound
                // At offset 0 only a following boundary exists, so the moving edge steps forward
                // and crossed is forced: true for the start handle, false for the end handle.
                if (startBound == 0) {
                    val next = CharBoundaries.following(0, currentText)
                    if (isStartHandle) {
                        return result!!.copy(start = rangeAtOffset(result.start, bounds, next), crossed = true)
                    }
                    return result!!.copy(end = rangeAtOffset(result.end, bounds, next), crossed = false)
                }
                if (startBound == length) {
                    val preceding = CharBoundaries.preceding(length, currentText)
                    if (isStartHandle) {
                        return result!!.copy(start = rangeAtOffset(result.start, bounds, preceding), crossed = false)
                    }
                    return result!!.copy(end = rangeAtOffset(result.end, bounds, preceding), crossed = true)
                }
                // Elsewhere crossed comes from the previous selection. An uncrossed start handle
                // or a crossed end handle steps to the preceding boundary, and the other two cases
                // step to the following one.
                if (previousSelection.crossed) {
                    crossed = true
                }
                val target = if (isStartHandle xor crossed) {
                    CharBoundaries.preceding(startBound, currentText)
                } else {
                    CharBoundaries.following(startBound, currentText)
                }
                if (isStartHandle) {
                    return result!!.copy(start = rangeAtOffset(result.start, bounds, target), crossed = crossed)
                }
                result = result!!.copy(end = rangeAtOffset(result.end, bounds, target), crossed = crossed)
            }
            return result
        }

        /**
         * Returns the captured center coordinate at [index], or -1 when none was captured.
         */
        @JvmStatic
        fun getCenterValue(
            stamp: CapturedValues?,
            index: Int
        ): Int {
            if (stamp != null) {
                val arr = stamp.values["android:visibilityPropagation:center"] as IntArray?
                if (arr != null) {
                    return arr[index]
                }
            }
            return -1
        }

        /**
         * The function is called as (Composer, Int) -> Unit with the composer and 1, so it must
         * have that shape.
         */
        @JvmStatic
        fun invokeComposable(composer: ComposerInstance, function: Function2<*, *, *>) {
            @Suppress("UNCHECKED_CAST")
            (function as Function2<Composer, Int, Unit>).invoke(composer, 1)
        }

        /**
         * keyHandler sets only the event callback, while withPreviewKeyHandler chains an element
         * that holds only the preview callback after modifier.
         */
        @JvmStatic
        fun keyHandler(onEvent: Function1<*, *>): UiModifier = KeyHandlerElement(onEvent, null)

        @JvmStatic
        fun withPreviewKeyHandler(modifier: UiModifier, onPreviewEvent: Function1<*, *>): UiModifier =
            modifier.then(KeyHandlerElement(null, onPreviewEvent))

        /**
         * Each combinator wraps exactly two grammars, so a or b or c nests as
         * OrGrammar(OrGrammar(a, b), c) rather than one flat list; then nests the same way.
         */
        @JvmStatic
        infix fun Grammar.or(grammar: Grammar): OrGrammar = OrGrammar(listOf(this, grammar))

        /**
         * Adds [element] to a list kept inline: nothing, a single element, or an [ArrayList].
         */
        @JvmStatic
        fun appendToInlineList(list: Any?, element: Any?): Any? {
            // Callers must keep the returned value. Null plus a gives a itself, a plus b allocates
            // ArrayList [a, b], and only later appends add in place. Appending null to null stays
            // null.
            if (list == null) {
                return element
            }
            if (list is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (list as ArrayList<Any?>).add(element)
                return list
            }
            val result = ArrayList<Any?>(4)
            result.add(list)
            result.add(element)
            return result
        }

        @JvmStatic
        infix fun Grammar.then(grammar: Grammar): SequenceGrammar = SequenceGrammar(listOf(this, grammar))

        @JvmStatic
        infix fun Grammar.thenText(value: String): SequenceGrammar = this then TokenGrammar(value)

        @JvmStatic
        fun boundingRect(points: List<Point>, matrix: Matrix?): Rect {
            // The extremes start inverted so that the first point sets all four, and an empty list
            // yields an inverted rect. A given matrix replaces bounds with the box of the
            // transformed rect before rounding.
            var maxX = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (point in points) {
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            val bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
            matrix?.mapRect(bounds)
            val rect = Rect()
            bounds.round(rect)
            return rect
        }

        @JvmStatic
        fun rotatedRectOf(element: zbaaj): zbpb {
            // zbi is checked first, then zbH, with zbe() as the fallback.
            if (element.zbi()) {
                return element.zbc().zbd()
            }
            if (element.zbH()) {
                return element.zbf().zbc()
            }
            return element.zbe()
        }

        /**
         * Corners of a rotated rectangle, clockwise from its origin.
         */
        @JvmStatic
        fun cornerPoints(rect: zbpb): List<Point> {
            // zba() is read as degrees. From the first corner (zbd, zbe), the second lies zbf
            // along (cos, sin) and the third lies zbc along (-sin, cos). The fourth is first +
            // third - second, and toInt truncates each coordinate. E.g. angle 0, corner (0, 0),
            // zbf 4 and zbc 2 give (0,0), (4,0), (4,2), (0,2).
            val sin = Math.sin(Math.toRadians(rect.zba().toDouble()))
            val cos = Math.cos(Math.toRadians(rect.zba().toDouble()))
            val first = Point(rect.zbd(), rect.zbe())
            val second = Point(
                (rect.zbd().toDouble() + rect.zbf() * cos).toInt(),
                (rect.zbf() * sin + rect.zbe().toDouble()).toInt()
            )
            val third = Point(
                (second.x.toDouble() - rect.zbc() * sin).toInt(),
                (rect.zbc() * cos + second.y.toDouble()).toInt()
            )
            val fourth = Point(third.x - second.x + first.x, third.y - second.y + first.y)
            return Arrays.asList(first, second, third, fourth)
        }
    }

}
