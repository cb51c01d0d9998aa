/*
 * Collects unrelated static helpers. A two-ended diff splits ranges at matching runs and returns
 * sorted diagonals. Touch samples are tracked per gesture, and a least-squares fit handles up to a
 * quadratic. Eight-word modular arithmetic folds a 16-word product down by treating 2^256 as 2^32
 * + 977, writes into caller-supplied arrays and shares reducedPrime as the bound for a final 977
 * correction. The remaining helpers parse MIME-style headers, pad an AnimatorSet, read bounded
 * system properties, drain an event source on the calling thread and turn grammar elements into
 * regex text.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

import co.solvaza.library.objects.SkuInfo

import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.BlockingObserver
import io.reactivex.internal.util.NotificationLite

import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.sqrt

object MiscHelpers {

    /**
     * Orders the diagonals that calculateDiff collects, since its range stack emits them out of
     * position order.
     */
    @JvmField
    val comparator = CaseComparator(15)
    /**
     * Bound read by reduceMod and addSmall: an eight-word result at least this large gets 977
     * added through ArrayMath.addToWord.
     */
    @JvmField
    val reducedPrime = intArrayOf(-977, -2, -1, -1, -1, -1, -1, -1)
    @JvmField
    val primeMultiples = intArrayOf(954529, 1954, 1,
        0, 0, 0, 0, 0,
        -1954, -3, -1, -1, -1, -1, -1, -1)
    @JvmField
    val negPrimeMultiples = intArrayOf(-954529, -1955, -2,
            -1, -1, -1, -1, -1,
            1953, 2)

    @JvmStatic
    fun emptyBuilder(): ValueBuilder = ValueBuilder(null)


    /**
     * Feeds a navigation event into the MotionTracker held by y, shifting each position by l. A
     * gesture start clears both sample buffers first. Non-ending events add every historical
     * sample before the current one, so samples stay in time order, and an ending event adds none.
     */
    @JvmStatic
    fun updateWindow(y: TrackerHolder, ht: NavigationHost, l: Long) {
        val b = y.tracker as MotionTracker
        if (MatrixBase.startsGesture(ht)) {
            val b1 = b.firstSamples as SampleBuffer
            b1.samples.fill(null)
            b1.index = 0
            val c1 = b.secondSamples as SampleBuffer
            c1.samples.fill(null)
            c1.index = 0
            b.lastTimestamp = 0L
        }
        val g = MatrixBase.endsGesture(ht)
        val b2 = ht.timestamp
        if (!g) {
            for (a1 in ht.history()) {
                b.addSample(a1.timestamp, NavigationEvent.shift(a1.position, l))
            }
            b.addSample(b2, NavigationEvent.shift(ht.position, l))
        }
        // Reads the previous call's lastTimestamp, so it must run before the last line overwrites
        // it. With a last sample at 100 and an end at 150, the gap of 50 exceeds 40 and the
        // buffers are cleared.
        if (MatrixBase.endsGesture(ht) && b2 - b.lastTimestamp > 40L) {
            val b3 = b.firstSamples as SampleBuffer
            b3.samples.fill(null)
            b3.index = 0
            val c1 = b.secondSamples as SampleBuffer
            c1.samples.fill(null)
            c1.index = 0
            b.lastTimestamp = 0L
        }
        b.lastTimestamp = b2
    }



    // Splits the pending ranges at matching snakes, searching forward and backward from both ends.
    @JvmStatic
    fun calculateDiff(nz: DiffCallback): DiffResult {
        // Uses ranges as a stack and rangePool to reuse DiffRange objects. For each diagonal k,
        // forward and backward hold the furthest old-list index reached from the start and from
        // the end.
        val oldSize = nz.oldListSize
        val newSize = nz.newListSize
        val result = ArrayList<DiffDiagonal>()
        val ranges = ArrayList<DiffRange>()
        val initialRange = DiffRange()
        initialRange.oldStart = 0
        initialRange.oldEnd = oldSize
        initialRange.newStart = 0
        initialRange.newEnd = newSize
        ranges.add(initialRange)
        // Sizes both arrays so every k from -maxD to maxD fits at index k + offset / 2; for lists
        // of 3 and 4, maxD is 4, offset is 9 and k = 0 sits at index 4.
        val maxD = (oldSize + newSize + 1) / 2
        val offset = maxD * 2 + 1
        val forward = IntArray(offset)
        val backward = IntArray(offset)
        val rangePool = ArrayList<DiffRange>()
        while (!ranges.isEmpty()) {
            val range = ranges.removeAt(ranges.size - 1)
            var snake: DiffSnake? = null
            if (range.oldSize() >= 1 && range.newSize() >= 1) {
                val dMax = (range.oldSize() + range.newSize() + 1) / 2
                // Seeds diagonal 1 so that at d = 0 the forward step starts at oldStart and the
                // backward step at oldEnd without a special case.
                forward[offset / 2 + 1] = range.oldStart
                backward[offset / 2 + 1] = range.oldEnd
                for (d in 0 until dMax) {
                    // With an odd size difference the paths can meet only after a forward step,
                    // and with an even one only after a backward step, so each pass checks overlap
                    // in just one case.
                    val hasOverlap = abs(range.oldSize() - range.newSize()) % 2 == 1
                    val delta = range.oldSize() - range.newSize()
                    for (k in -d .. d step 2) {
                        // Steps down from diagonal k+1 at the lower edge or when that diagonal
                        // reached further; otherwise it steps right from k-1 and advances x by
                        // one.
                        val downV = k == -d || (k != d && forward[k + 1 + offset / 2] > forward[k - 1 + offset / 2])
                        val startX = if (downV) {
                            forward[k + 1 + offset / 2]
                        } else {
                            forward[k - 1 + offset / 2]
                        }
                        var x = if (downV) startX else startX + 1
                        // On diagonal k, y is the distance of x from oldStart, added to newStart,
                        // minus k.
                        var y = range.newStart + x - range.oldStart - k
                        // Keeps the point before a single down step so the snake includes that
                        // step.
                        val startY = if (d != 0 && x == startX) y - 1 else y
                        while (x < range.oldEnd && y < range.newEnd) {
                            if (nz.areItemsTheSame(x, y)) { x++; y++ } else break
                        }
                        forward[k + offset / 2] = x
                        if (hasOverlap) {
                            val backwardK = delta - k
                            // The backward pass has only reached d - 1 this round, so only those
                            // diagonals are checked. The paths meet once the backward x is at or
                            // below the forward x.
                            if (backwardK >= -d + 1 && backwardK <= d - 1 && backward[backwardK + offset / 2] <= x) {
                                val found = DiffSnake()
                                found.startX = startX
                                found.startY = startY
                                found.endX = x
                                found.endY = y
                                found.reverse = false
                                snake = found
                                break
                            }
                        }
                    }
                    if (snake != null) break

                    val hasOverlapReverse = (range.oldSize() - range.newSize()) % 2 == 0
                    val deltaReverse = range.oldSize() - range.newSize()
                    for (k in -d .. d step 2) {
                        val upV = k == -d || (k != d && backward[k + 1 + offset / 2] < backward[k - 1 + offset / 2])
                        val startX = if (upV) {
                            backward[k + 1 + offset / 2]
                        } else {
                            backward[k - 1 + offset / 2]
                        }
                        var x = if (upV) startX else startX - 1
                        // Backward diagonals are measured from the range end, so y is set back
                        // from newEnd by the same offset.
                        var y = range.newEnd - (range.oldEnd - x - k)
                        val startY = if (d != 0 && x == startX) y + 1 else y
                        while (x > range.oldStart && y > range.newStart) {
                            if (nz.areItemsTheSame(x - 1, y - 1)) { x--; y-- } else break
                        }
                        backward[k + offset / 2] = x
                        if (hasOverlapReverse) {
                            val forwardK = deltaReverse - k
                            // The forward pass for round d has already run, so diagonals up to d
                            // count here.
                            if (forwardK >= -d && forwardK <= d && forward[forwardK + offset / 2] >= x) {
                                val found = DiffSnake()
                                found.startX = x
                                found.startY = y
                                found.endX = startX
                                found.endY = startY
                                found.reverse = true
                                snake = found
                                break
                            }
                        }
                    }
                    if (snake != null) break
                }
            }
            val diagonal = snake
            if (diagonal != null) {
                // A forward snake whose spans differ begins with one insert or delete step, so the
                // match starts one further along y after a down step and along x after a right
                // step. A reverse snake has that step at its far end, so its start is kept.
                if (diagonal.diagonalSize() > 0) {
                    if (diagonal.endY - diagonal.startY == diagonal.endX - diagonal.startX) {
                        result.add(DiffDiagonal(diagonal.startX, diagonal.startY, diagonal.endX - diagonal.startX))
                    } else if (diagonal.reverse) {
                        result.add(DiffDiagonal(diagonal.startX, diagonal.startY, diagonal.diagonalSize()))
                    } else if (diagonal.endY - diagonal.startY > diagonal.endX - diagonal.startX) {
                        result.add(DiffDiagonal(diagonal.startX, diagonal.startY + 1, diagonal.diagonalSize()))
                    } else {
                        result.add(DiffDiagonal(diagonal.startX + 1, diagonal.startY, diagonal.diagonalSize()))
                    }
                }
                // Pushes the part before the snake, then reuses range for the part after it, which
                // sits on top and is split first.
                val leftRange = if (rangePool.isEmpty()) {
                    DiffRange()
                } else {
                    rangePool.removeAt(rangePool.size - 1)
                }
                leftRange.oldStart = range.oldStart
                leftRange.newStart = range.newStart
                leftRange.oldEnd = diagonal.startX
                leftRange.newEnd = diagonal.startY
                ranges.add(leftRange)
                range.oldEnd = range.oldEnd
                range.newEnd = range.newEnd
                range.oldStart = diagonal.endX
                range.newStart = diagonal.endY
                ranges.add(range)
            } else {
                // A range with an empty side finds no snake, and its object returns to the pool.
                rangePool.add(range)
            }
        }
        Collections.sort(result, comparator)
        // The search arrays go to DiffResult along with the sorted diagonals.
        return DiffResult(nz, result, forward, backward)
    }

    /**
     * Loops over the indices of v1, so v2 must be at least as long.
     */
    @JvmStatic
    fun dotProduct(v1: FloatArray, v2: FloatArray): Float {
        var result = 0f
        for (i in v1.indices) {
            result += v1.get(i) * v2.get(i)
        }
        return result
    }

    // Returns -1 when all eight words are zero, otherwise 0.
    @JvmStatic
    fun isZeroMask(x: IntArray): Int {
        var f = 0
        for (i in 0..7) {
            f = f or x.get(i)
        }
        // Branch-free: after OR-ing all words into f, this value is never negative and is zero
        // only when f is. Subtracting 1 goes negative only then, and shr 31 spreads the sign bit;
        // for f = 0x80000000 it is 0x40000000, so the result is 0.
        var i = (f ushr 1) or (f and 1)
        return (i-1) shr 31
    }

    /**
     * The reduced result lands in m, while z holds the wide product and must have 16 words for
     * reduceMod to read.
     */
    @JvmStatic
    fun multiplyMod(x: IntArray, y: IntArray, m: IntArray, z: IntArray) {
        Word256Math.multiply(x, y, z)
        reduceMod(z, m)
    }


    /**
     * Splits raw at the first HEADER_SEPARATOR_REGEX match; with no match the whole string counts
     * as headers and the body is empty.
     */
    @JvmStatic
    fun parseHeaderValue(raw: String): MimePart {
        val headerEndMatch = MimePatterns.HEADER_SEPARATOR_REGEX.find(raw, 0)
        val headerSection = headerEndMatch?.let { raw.substring(0, it.range.first) } ?: raw
        val bodySection = headerEndMatch?.let { raw.substring(it.range.last + 1) } ?: ""

        // Matches become single spaces before line splitting. Lines without a colon are dropped,
        // the key is the trimmed, lowercased text before the first colon and the value is the
        // trimmed rest. So "Content-Type: a:b" gives "content-type" to "a:b", and for a repeated
        // key associate keeps the last line.
        val normalized = MimePatterns.FOLDED_HEADER_REGEX
            .replace(headerSection, " ")
        val headers = normalized
            .lines()
            .filter { line ->
                line.contains(':')
            }
            .associate { header ->
                val key = header.substringBefore(':').trim().lowercase()
                val value = header.substringAfter(':').trim()
                key to value
            }

        return MimePart(
            headers,
            bodySection
        )
    }

    /**
     * Prepends to animators a ValueAnimator from 0 to 0 whose duration is the longest startDelay
     * plus duration, then plays everything together. For children of 100 + 200 and 0 + 250, the
     * filler lasts 300. The caller's list is changed.
     */
    @JvmStatic
    fun playAllAnimators(animatorSet: AnimatorSet, animators: ArrayList<Animator>) {
        var maxDuration = 0L
        for (i in animators) {
            val totalDuration = i.startDelay + i.duration
            maxDuration = maxOf(maxDuration, totalDuration)
        }
        val dummy = ValueAnimator.ofInt(0, 0).apply {
            duration = maxDuration
        }
        animators.add(0, dummy)

        animatorSet.playTogether(animators)
    }

    /**
     * Fits by Gram-Schmidt: the columns 1, x and x² are made orthonormal, qCoeffs gathers the
     * upper-triangular factor, and back substitution solves from the highest power down.
     * coefficients needs degree + 1 slots, and ys needs at least numPoints values; slots above
     * degree stay untouched.
     */
    @JvmStatic
    fun fitPolynomial(xs: FloatArray, ys: FloatArray, numPoints: Int, coefficients: FloatArray) {
        if (numPoints == 0) {
            LayoutLogger.fail("At least one point must be provided");
        }
        // One point fits a constant, two fit a line, and three or more fit a quadratic.
        val degree = 2.coerceAtMost(numPoints - 1)
        // Map of x^0, x^1, ..., x^degree
        val xMap = Array(degree + 1) { FloatArray(numPoints) }
        for (point in 0 until numPoints) {
            xMap[0][point] = 1.0f
            for (i in 1..degree) {
                xMap[i][point] = xMap[i - 1][point] * xs[point]
            }
        }

        val orthogonalBasis = Array(degree + 1) { FloatArray(numPoints) }
        val qCoeffs = Array(degree + 1) { FloatArray(degree + 1) }

        for (c in 0..degree) {
            val orthogonal = orthogonalBasis[c]
            xMap[c].copyInto(orthogonal, 0, 0, numPoints)
            for (orth in 0 until c) {
                // Subtract out the projection of x over the orth vectors so far to make this orthogonal
                val orthB = orthogonalBasis[orth]
                val innerProduct = dotProduct(orthogonal, orthB)
                for (i in 0 until numPoints) {
                    orthogonal[i] -= innerProduct * orthB[i]
                }
            }
            var norm = sqrt(dotProduct(orthogonal, orthogonal))
            // The floor avoids dividing by zero when repeated x values leave a column with nothing
            // new.
            if (norm < 1e-6f) {
                norm = 1e-6f
            }
            val inv = 1f / norm
            for (i in 0 until numPoints) {
                orthogonal[i] *= inv
            }
            val qc = qCoeffs[c]
            for (i in 0..degree) {
                // Entry i of row c is the dot product of column c with x^i, and entries below the
                // diagonal are zero.
                qc[i] = if (i < c) 0f else dotProduct(orthogonal, xMap[i])
            }
        }
        // Get the dot product of each orthogonal vector and the Y values
        for (orth in degree downTo 0) {
            var dot = dotProduct(orthogonalBasis[orth], ys)
            val qc = qCoeffs[orth]
            var i = degree
            while (i > orth) {
                dot -= qc[i] * coefficients[i]
                --i
            }
            coefficients[orth] = dot / qc[orth]
        }


    }

    /**
     * Returns the first index whose sku.a.c equals skuId; a null skuId or no match falls back to
     * indexOfPromoted.
     */
    @JvmStatic
    fun List<SkuInfo>.indexOfSku(skuId: String?): Int {
        return skuId?.let { indexOfFirst { it.sku.a.c == skuId }.takeIf { it >= 0 } }
            ?: indexOfPromoted()
    }


    /**
     * Gives the first promoted index, otherwise 0, which is also the result for an empty list.
     */
    @JvmStatic
    fun List<SkuInfo>.indexOfPromoted(): Int {
        return indexOfFirst { it.isPromoted }.takeIf { it >= 0 } ?: 0
    }

    // Folds the upper eight words of xx into the eight words of z using the multiplier 977.
    @JvmStatic
    fun reduceMod(xx : IntArray, z: IntArray) {
        // Word i takes xx[i], 977·xx[i + 8] and, from i = 1 on, xx[i + 7]. Each sum stays under
        // 2^42, so the Long accumulator cannot overflow before the carry shifts down.
        var cc = 0L
        val xx08 = xx[8].toLong() and 0xffffffffL
        cc += (0x3d1L * xx08) + (xx[0].toLong() and 0xffffffffL)
        z[0] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[9].toLong() and 0xffffffffL)) + xx08 + (xx[1].toLong() and 0xffffffffL)
        z[1] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[10].toLong() and 0xffffffffL)) + (xx[9].toLong() and 0xffffffffL) + (xx[2].toLong() and 0xffffffffL)
        z[2] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[11].toLong() and 0xffffffffL)) + (xx[10].toLong() and 0xffffffffL) + (xx[3].toLong() and 0xffffffffL)
        z[3] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[12].toLong() and 0xffffffffL)) + (xx[11].toLong() and 0xffffffffL) + (xx[4].toLong() and 0xffffffffL)
        z[4] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[13].toLong() and 0xffffffffL)) + (xx[12].toLong() and 0xffffffffL) + (xx[5].toLong() and 0xffffffffL)
        z[5] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[14].toLong() and 0xffffffffL)) + (xx[13].toLong() and 0xffffffffL) + (xx[6].toLong() and 0xffffffffL)
        z[6] = cc.toInt(); cc = cc ushr 32
        cc += (0x3d1L * (xx[15].toLong() and 0xffffffffL)) + (xx[14].toLong() and 0xffffffffL) + (xx[7].toLong() and 0xffffffffL)
        z[7] = cc.toInt(); cc = cc ushr 32
        // The 2^32 share of xx[15] belongs above word 7, so it joins the carry, which may now span
        // two words.
        cc += xx[15].toLong() and 0xffffffffL

        val low = cc and 0xffffffffL
        val high = cc ushr 32
        // Folds low and high back the same way: 977·low into word 0, then 977·high plus low into
        // word 1, then high into word 2.
        cc = 0x3d1L * low + (z[0].toLong() and 0xffffffffL)
        z[0] = cc.toInt(); cc = cc ushr 32
        cc += 0x3d1L * high + low + (z[1].toLong() and 0xffffffffL)
        z[1] = cc.toInt(); cc = cc ushr 32
        cc += high + (z[2].toLong() and 0xffffffffL)
        z[2] = cc.toInt(); cc = cc ushr 32
        cc += (z[3].toLong() and 0xffffffffL)
        z[3] = cc.toInt(); cc = cc ushr 32
        // A carry past word 3 goes to ArrayMath.incrementAt from word 4. A nonzero result there,
        // or a value at least reducedPrime, gets 977 added; the all-ones top-word test comes first
        // because reducedPrime's top word is all ones.
        val prev = if (cc == 0L) 0 else ArrayMath.incrementAt(8, 4, z)
        if (prev != 0 || (z[7].inv() == 0 && Word256Math.isAtLeast(z, reducedPrime))) ArrayMath.addToWord(8, 0x3d1, z)
    }

    /**
     * Adds x times (2^32 + 977) to z: 977·x into word 0, x into word 1, then the carry through
     * word 2 and on from word 3. When x is 0, only the final check runs.
     */
    @JvmStatic
    fun addSmall(x: Int, z: IntArray) {
        var cc: Long
        if (x != 0) {
            val xx = x.toLong() and 0xffffffffL
            cc = 0x3d1L * xx + (z[0].toLong() and 0xffffffffL)
            z[0] = cc.toInt(); cc = cc ushr 32
            cc += xx + (z[1].toLong() and 0xffffffffL)
            z[1] = cc.toInt(); cc = cc ushr 32
            cc += z[2].toLong() and 0xffffffffL
            z[2] = cc.toInt(); cc = cc ushr 32
            if (cc != 0L) {
                val carry = ArrayMath.incrementAt(8, 3, z)
                if (carry != 0) {
                    ArrayMath.addToWord(8, 0x3d1, z)
                    return
                }
            }
        }
        // This is the same final correction as in reduceMod.
        if (z[7].inv() != 0 || !Word256Math.isAtLeast(z, reducedPrime)) {
                return
        }
        ArrayMath.addToWord(8, 0x3d1, z)
    }
    @JvmStatic
    fun ComposeView.setComposeContent(
        content: @Composable () -> Unit,
    ) {
        setViewCompositionStrategy(
            androidx.compose.ui.platform.t.a,
        )
        setContent { content() }
    }

    /**
     * Squares x into z and reduces it into m, then squares m again n - 1 times, leaving x^(2^n) in
     * m; n = 3 gives x^8, and n of zero or less still squares once.
     */
    @JvmStatic
    fun squareN(n : Int, x: IntArray, m: IntArray, z: IntArray) {
        Word256Math.square(x, z)
        var i = n
        while (true) {
            reduceMod(z, m)
            if (--i <= 0) {
                break
            }
            Word256Math.square(m, z)
        }
    }

    /**
     * When Word256Math.subtract reports a nonzero result, 977 is taken from zz through
     * ArrayMath.subFrom.
     */
    @JvmStatic
    fun subtractIfNeeded(xx: IntArray, yy: IntArray, zz: IntArray) {
        if (Word256Math.subtract(xx, yy, zz) != 0) {
            ArrayMath.subFrom(8, 0x3d1, zz)
        }
    }

    /**
     * A SecurityException counts as an unset property and yields default, which is not
     * range-checked. A set value must parse as a Long within min..max inclusive, or error throws;
     * with range 1..10, "7" returns 7 while "abc" or "11" throws.
     */
    @JvmStatic
    fun getSystemLongProperty(default: Long, min: Long, max: Long, propertyName: String): Long {
        val rawValue = try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }
        var propertyValue: Long? = rawValue?.let {
            it.toLongOrNull() ?: error("System property '$propertyName' has unrecognized value '$it'")
        }
        if (propertyValue != null) {
            if (propertyValue in min..max) {
                return propertyValue
            } else {
                error("System property '$propertyName' should be in range $min..$max, but is '$propertyValue'")
            }
        } else {
            return default
        }
    }

    @JvmStatic
    fun getSystemIntProperty(default: Int, flag: Int, propertyName: String): Int {
        // Bit 0x8 of flag raises the upper bound to Int.MAX_VALUE, and otherwise it is 0x1FFFFE;
        // the lower bound is always 1.
        val max = if ((flag and 0x8) != 0) Int.MAX_VALUE.toLong() else 0x1FFFFE.toLong()

        return getSystemLongProperty(default.toLong(), 1, max, propertyName).toInt()
    }

    /**
     * Drains source on the calling thread. observer gets bs before subscription so it can dispose
     * it, and queued items go to observer until bs is disposed or NotificationLite.acceptFull
     * returns true.
     */
    @JvmStatic
    fun blockingSubscribe(source: EventSource<Any>, observer: EventObserver<Any>) {
        val queue = LinkedBlockingQueue<Any>()
        val bs = BlockingObserver<Any>(queue)
        observer.onSubscribe(bs)
        source.subscribe(bs)
        while (bs.get() !== DisposableHelper.DISPOSED) {
            // Polls first and blocks in take only on an empty queue. An interrupt disposes bs,
            // reports the exception to observer and returns.
            val value = queue.poll() ?: try { queue.take() } catch (ex: InterruptedException) {
                bs.dispose()
                observer.onError(ex)
                return
            }
            if (bs.get() === DisposableHelper.DISPOSED || source === BlockingObserver.TERMINATED || NotificationLite.acceptFull(value, observer)) {
                break
            }
        }
    }

    /**
     * Builds regex text recursively: StringValue is quoted literally, DigitGrammar becomes \d,
     * CharClassRange becomes a bracket class, GrammarRef becomes its element plus +, and other
     * elements throw.
     */
    @JvmStatic
    fun toRegexPart(lw: GrammarElement, referenceOffset: Int, inGroup: Boolean): RegexPart {
        return when(lw) {
            is StringValue -> {
                RegexPart(Pattern.quote(lw.value))
            }
            is DigitGrammar -> {
                RegexPart("\\d")
            }
            is GrammarSource -> {
                val sb = StringBuilder()
                var offset = if (inGroup) referenceOffset + 1 else referenceOffset
                // Inserts | between children only for an AlternativeGrammar. Each child is built
                // with inGroup true, and its referenceOffset is added to offset. The returned
                // referenceOffset is how far offset moved, less the one added up front when
                // inGroup.
                lw.elements().forEachIndexed { index, le ->
                    val elementResult = toRegexPart(le as GrammarElement, offset, true)
                    if (index != 0) {
                        if (lw is AlternativeGrammar) {
                            sb.append("|")
                        }
                    }
                    sb.append(elementResult.value)
                    offset += elementResult.referenceOffset
                }
                RegexPart(
                    value = sb.toString(),
                    referenceOffset = if (inGroup) offset - referenceOffset - 1 else offset - referenceOffset,
                    isInGroup = inGroup
                )
            }
            is GrammarRef -> {
                when (lw){
                    is GrammarRef -> {
                        val plusMru = toRegexPart(lw.element, referenceOffset, true)
                        RegexPart("${plusMru.value}+", plusMru.referenceOffset)
                    }
                    else -> error("Unsupported simple grammar element: $lw")
                }
            }
            is CharClassRange -> {
                RegexPart("[${lw.start}-${lw.end}]")
            }
            else -> {
                error("Unsupported grammar element: $lw")
            }
        }
    }
}
