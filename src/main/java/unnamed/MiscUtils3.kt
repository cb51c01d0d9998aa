/*
 * Collects unrelated static helpers in the companion of an abstract callback class: an edge-effect
 * absorb check for flings, crop-rectangle computation for camera outputs, number formatting, view
 * visibility toggles, a role-to-persona mapping, argument checks, and a key derivation that hashes
 * a seed, clamps it into a scalar and multiplies a fixed point by it. The key path runs
 * generatePublicKey, then clampScalar, then scalarMultBase, which builds shared lookup tables
 * under lock on first use and afterwards reads combTable. addPoints, doublePoint, copyPoint,
 * precomputePoints and batchInvert are its building blocks. The tables live in the companion, so
 * every caller shares one build.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.LogicalPersona
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.util.Rational
import android.view.View
import android.widget.EdgeEffect
import java.text.FieldPosition
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

/**
 * Subclasses receive integer state changes and typeface changes through the two abstract
 * callbacks; all concrete behavior lives in the companion.
 */
abstract class MiscUtils3 {

    abstract fun onStateChanged(state: Int)
    abstract fun onTypefaceChanged(typeface: Typeface, bold: Boolean)

    companion object {

        // Projects how far a fling of this velocity would travel and absorbs it into the edge
        // effect only when that distance does not exceed the edge's current distance scaled by
        // rawY. Returns the velocity when it is consumed and 0 otherwise. Below API 31 the
        // threshold is always 0, so only a projected distance of 0 or less qualifies.
        fun calculateEdgeAbsorb(e: EdgeEffect, velocity: Float, rawY: Float, density: ScreenDensity): Float {
            val friction = FlingPhysics.friction

            // Projected fling distance for the given velocity
            val physicalCoefficient = (density.density() * 386.0878f * 160.0f * 0.84f).toDouble()
            val inflexionVelocity = (Math.abs(velocity) * 0.35f).toDouble()
            val decelerationScale = FlingPhysics.friction * physicalCoefficient
            // The distance grows as a power of velocity: exp(ratio * log(v / scale)) equals (v /
            // scale) raised to exponentNumerator / exponentDenominator, and the result is
            // multiplied back by the scale.
            val log = Math.log(inflexionVelocity / decelerationScale)
            val f = (Math.exp(FlingPhysics.exponentNumerator / FlingPhysics.exponentDenominator * log) *
                    decelerationScale).toFloat()

            val sdk = Build.VERSION.SDK_INT
            if (f <= (if (sdk >= 31) PlatformApiCompat.getDistanceCompat(e) else 0.0f) * rawY) {
                val absorbVelocity = FloatCompat.toVelocity(velocity)
                // From API 31 the edge always absorbs. Below that it absorbs only when finished,
                // yet the velocity is reported as consumed either way.
                if (sdk >= 31) {
                    e.onAbsorb(absorbVelocity)
                    return velocity
                }
                if (e.isFinished) {
                    e.onAbsorb(absorbVelocity)
                }
                return velocity
            }
            return 0f
        }

        // Centers every output resolution into the sensor rect and intersects the results,
        // optionally fits the rotated aspect ratio inside that shared region and mirrors it by
        // rotation and facing. It then maps the crop back into each output's own pixel space, so
        // every key in map gets a Rect in its own coordinates.
        fun computeCropRects(
            rect: Rect,
            isFrontCamera: Boolean,
            limitRect: Rational,
            rotation: Int,
            scaleType: Int,
            mirror: Int,
            map: HashMap<androidx.camera.core.f, ResolutionSpec>
        ): HashMap<androidx.camera.core.f, Rect> {
            val rect2 = rect
            // Rejects a zero-width or zero-height sensor rect before any matrix is built.
            ConditionChecks.checkArgument("Cannot compute viewport crop rects zero sized sensor rect.", rect2.width() > 0 && rect.height() > 0)
            val rectF = RectF(rect2)
            // Keyed like map; holds each output's fit from its buffer into sensor coordinates,
            // inverted at the end.
            val hashMap = HashMap<androidx.camera.core.f, Matrix>()
            var rectF2 = RectF(rect2)

            // Example: a 4000x3000 sensor at the origin with a 1920x1080 output scales by
            // 4000/1920, giving 4000x2250 centered at top 375, so rectF2 becomes 0,375,4000,2625.
            // With several outputs, rectF2 shrinks to the region all of them cover.
            for ((key, value) in map) {
                val matrix0 = Matrix()
                val rectF0 = RectF(0f, 0f, value.resolution.width.toFloat(), value.resolution.height.toFloat())
                matrix0.setRectToRect(rectF0, rectF, Matrix.ScaleToFit.CENTER)
                hashMap[key] = matrix0
                val rectF1 = RectF()
                matrix0.mapRect(rectF1, rectF0)
                rectF2.intersect(rectF1)
            }

            val ratio = androidx.camera.core.internal.utils.a.b(rotation, limitRect)
            // Scale type 3 skips aspect fitting and leaves the crop as the shared intersection.
            // Types 0, 1 and 2 place the ratio rect at the start, center or end of it, and any
            // other value throws.
            if (scaleType != 3) {
                val matrix1 = Matrix()
                val rectF0 = RectF(0f, 0f, ratio.numerator.toFloat(), ratio.denominator.toFloat())
                val rectF1: RectF

                when (scaleType) {
                    0 -> {
                        matrix1.setRectToRect(rectF0, rectF2, Matrix.ScaleToFit.START)
                        rectF1 = RectF()
                        matrix1.mapRect(rectF1, rectF0)
                    }
                    1 -> {
                        matrix1.setRectToRect(rectF0, rectF2, Matrix.ScaleToFit.CENTER)
                        rectF1 = RectF()
                        matrix1.mapRect(rectF1, rectF0)
                    }
                    2 -> {
                        matrix1.setRectToRect(rectF0, rectF2, Matrix.ScaleToFit.END)
                        rectF1 = RectF()
                        matrix1.mapRect(rectF1, rectF0)
                    }
                    else -> {
                        throw IllegalStateException(StringJoin.concat(scaleType, "Unexpected scale type: "))
                    }
                }

                // The front-camera flag and mirror mode 1 cancel each other, so a front camera
                // with mirror 1 counts as unflipped.
                val isMirrored = mirror == 1
                val flippedFront = isFrontCamera xor isMirrored

                // Mirrors the fitted rect about the center of the intersection. Rotation 0
                // unflipped or 90 flipped keeps it, 0 flipped or 270 unflipped mirror it
                // horizontally, 90 unflipped or 180 flipped mirror it vertically, and the
                // remaining 180 and 270 cases mirror it both ways. Any other rotation throws.
                // Example: with center x 50, a fit from 10 to 30 becomes 70 to 90.
                when {
                    rotation == 0 && !flippedFront -> {
                        rectF2 = rectF1
                    }
                    rotation == 90 && flippedFront -> {
                        rectF2 = rectF1
                    }
                    rotation == 0 && flippedFront -> {
                        val w = rectF2.centerX()
                        rectF2 = RectF(w + w - rectF1.right, rectF1.top, w + w - rectF1.left, rectF1.bottom)
                    }
                    rotation == 270 && !flippedFront -> {
                        val w = rectF2.centerX()
                        rectF2 = RectF(w + w - rectF1.right, rectF1.top, w + w - rectF1.left, rectF1.bottom)
                    }
                    rotation == 90 && !flippedFront -> {
                        val h = rectF2.centerY()
                        rectF2 = RectF(rectF1.left, h + h - rectF1.bottom, rectF1.right, h + h - rectF1.top)
                    }
                    rotation == 180 && flippedFront -> {
                        val h = rectF2.centerY()
                        rectF2 = RectF(rectF1.left, h + h - rectF1.bottom, rectF1.right, h + h - rectF1.top)
                    }
                    rotation == 180 && !flippedFront || rotation == 270 && flippedFront -> {
                        // Flip vertically, then horizontally
                        val h = rectF2.centerY()
                        val flipped = RectF(rectF1.left, h + h - rectF1.bottom, rectF1.right, h + h - rectF1.top)
                        val w = rectF2.centerX()
                        rectF2 = RectF(w + w - flipped.right, flipped.top, w + w - flipped.left, flipped.bottom)
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid argument: mirrored " + flippedFront + " rotation " + rotation)
                    }
                }
            }

            // An empty map yields an empty result.
            val rectMap = HashMap<androidx.camera.core.f, Rect>()
            val rectF1 = RectF()
            var matrix1 = Matrix()

            // Each stored matrix is inverted to take the shared crop from sensor space back into
            // that output's pixels, then rounded to an integer Rect. rectF1 and matrix1 can be
            // reused because invert and mapRect overwrite them, while each key gets a new Rect.
            for ((key, value) in hashMap) {
                value.invert(matrix1)
                matrix1.mapRect(rectF1, rectF2)
                val rect3 = Rect()
                rectF1.round(rect3)
                rectMap[key] = rect3
            }

            return rectMap
        }

        val baseY = intArrayOf()

        // NaN and infinities bypass the NumberFormat and are written in parentheses, such as (NaN)
        // or (-Infinity). Finite values go through format with the given field position.
        fun formatNumber(d: Double, format: NumberFormat, buffer: StringBuffer, fieldposition: FieldPosition) {
            if(java.lang.Double.isNaN(d) || java.lang.Double.isInfinite(d)) {
                buffer.append('\u0028');
                buffer.append(d);
                buffer.append('\u0029');
            } else {
                format.format(d, buffer, fieldposition);
            }
        }

        // Derives the encoded public key from a 57-byte seed.
        fun generatePublicKey(seed: ByteArray, publicKey: ByteArray) {
            // The 57-byte seed is absorbed and 114 bytes are squeezed out, but only the first 56
            // feed the clamped scalar.
            val hash = HashState(256)

            val sk = ByteArray(114)
            hash.absorb(0, 57, seed)
            hash.squeeze(0, 114, sk)

            val s = ByteArray(57)
            clampScalar(sk, s)

            // cb receives the product of the clamped scalar and the point that scalarMultBase
            // starts from.
            val cb = BlurLockController(8)
            scalarMultBase(s, cb)

            val t0 = IntArray(0x10)
            val t1 = IntArray(0x10)

            SerialDescriptorFactory.square(cb.z as IntArray, t1)
            SerialDescriptorFactory.add(cb.x as IntArray, t1, t0)
            SerialDescriptorFactory.add(cb.y as IntArray, t1, t1)
            SerialDescriptorFactory.addScalar(1, t0)
            SerialDescriptorFactory.addScalar(-1, t0)
            SerialDescriptorFactory.addScalar(1, t1)
            SerialDescriptorFactory.addScalar(-1, t1)

            val t2 = IntArray(0x10)
            val t3 = IntArray(0x10)
            val t4 = IntArray(0x10)
            SerialDescriptorFactory.squareTo(t0, t3)
            SerialDescriptorFactory.squareTo(t1, t4)
            SerialDescriptorFactory.add(t3, t4, t2)
            SerialDescriptorFactory.multiply(t3, t4, t3)

            SerialDescriptorFactory.negate(t2, t2)

            val t5 = IntArray(0x10)
            t5[0] = 1
            SerialDescriptorFactory.subtract(t2, t5, t2)
            SerialDescriptorFactory.multiply(t2, t3, t2)

            SerialDescriptorFactory.addScalar(1, t2)
            SerialDescriptorFactory.addScalar(-1, t2)
            val isZero = SerialDescriptorFactory.isZeroFlag(t2)

            // t1 is encoded first, then byte 56 is overwritten with the low bit of t0 in its top
            // bit, so publicKey needs at least 57 bytes. The zero-flag check runs after these
            // writes, so a throw still leaves them in publicKey.
            SerialDescriptorFactory.encode(publicKey, t1)
            publicKey[0x38] = (((t0[0] and 1) shl 7)).toByte()
            if (isZero == 0) {
                throw IllegalStateException()
            }
        }

        // Returns a locale-specific format with up to ten fraction digits; for example, 1/3
        // formats as 0.3333333333 in an English locale.
        fun createNumberFormat(locale: Locale): NumberFormat {
            val numberFormat = NumberFormat.getInstance(locale)
            numberFormat.maximumFractionDigits = 10
            return numberFormat
        }

        // Calls ViewUtils.show on each view in list order; an empty list does nothing.
        fun showViews(views: List<View>) {
            for (view in views) {
                ViewUtils.show(view)
            }
        }

        // Fills table with p, p + 2p, p + 4p, ... (32 entries).
        fun precomputePoints(p: BlurLockController?, table: Array<BlurLockController>) {

            // doubles holds p after one pass through doublePoint and is the fixed step between
            // entries. table[i] starts as a copy of table[i-1] and has doubles added by addPoints,
            // so table needs room for 32 entries and p must be non-null.
            val doubles = BlurLockController(8)
            copyPoint(p, doubles)
            doublePoint(doubles)

            table[0] = BlurLockController(8)
            copyPoint(p, table[0])
            for (i in 1..31) {
                table[i] = BlurLockController(8)
                copyPoint(table[i - 1], table[i])
                addPoints(doubles, table[i])
            }
        }

        // Fixed-base scalar multiplication; the lookup tables are built once under the lock.
        fun scalarMultBase(scalar: ByteArray, cb: BlurLockController?) {
            // Whichever caller takes the lock first builds both tables. Later callers skip
            // straight to the scalar walk, which reads combTable outside the lock.
            synchronized(lock) {
                if (pointTable == null || combTable == null) {
                    // empty holds 112 points: 32 from precomputePoints, then 5 blocks of 16 (one w
                    // plus 1 + 2 + 4 + 8 sums), so k runs from 32 to 112.
                    var empty = Array(112) { BlurLockController(8) }
                    var p = BlurLockController(8)
                    SerialDescriptorFactory.copyOffset(0, 0, baseX, p.x as IntArray)
                    SerialDescriptorFactory.copyOffset(0, 0, baseY, p.y as IntArray)
                    (p.z as IntArray)[0] = 1
                    for (i in 1..15) {
                        (p.z as IntArray)[i] = 0
                    }
                    // Fills slots 0 to 31 from p before the loops below keep doubling p.
                    precomputePoints(p, empty)
                    var table = Array(5) { BlurLockController(8) }
                    var k = 32
                    var block = 0
                    while (block < 5) {
                        var w = BlurLockController(8)
                        empty[k++] = w
                        // Each step folds p into w, doubles p once and stores it in table[step],
                        // then doubles p 17 more times. The exception is block + step equal to 8,
                        // which happens only at the last step of the last block.
                        for (step in 0..4) {
                            if (step == 0) {
                                copyPoint(p, w);
                            } else {
                                addPoints(p, w);
                            }
                            doublePoint(p);
                            copyPoint(p, table[step]);
                            if ((block + step) != 8) {
                                for (j in 1..17) {
                                    doublePoint(p);
                                }
                            }
                        }
                        // Writes the result of subtract between a zero array and w.x back into w.x
                        // before w seeds the sums below.
                        SerialDescriptorFactory.subtract(IntArray(0x10), (w.x as IntArray), (w.x as IntArray))
                        var width = 1
                        var m = 0
                        // Each pass doubles the group: every new entry copies the entry width + 1
                        // slots back and adds table[m]. Example with w at 32: m=0 makes 33 from
                        // 32, m=1 makes 34 and 35 from 32 and 33, and so on up to 16 entries per
                        // block.
                        while (m < 4) {
                            var n = 0
                            while (n < width) {
                                var wj = BlurLockController(8)
                                empty[k++] = wj
                                copyPoint(empty[k - width - 1], wj)
                                addPoints(table[m], wj)
                                n++
                            }
                            width = width shl 1
                            m++
                        }
                        block++
                    }
                    // batchInvert runs over all 112 points before their coordinates are combined
                    // with z below.
                    batchInvert(empty)
                    // pointTable gets 32 entries built from slots 0 to 31. Each one pairs x with z
                    // in maxLength and y with z in x.
                    var filled = arrayOfNulls<PositionHolder>(0x20)
                    pointTable = filled
                    var index = 0
                    while (index < 0x20) {
                        var w = empty[index]
                        var cy = PositionHolder(15, false)
                        var t0 = IntArray(0x10)
                        cy.maxLength = t0
                        cy.x = IntArray(0x10)
                        filled[index] = cy
                        SerialDescriptorFactory.add(w.x as IntArray, w.z as IntArray, cy.maxLength as IntArray)
                        SerialDescriptorFactory.addScalar(1, cy.maxLength as IntArray)
                        SerialDescriptorFactory.addScalar(-1, cy.maxLength as IntArray)
                        SerialDescriptorFactory.add(w.y as IntArray, w.z as IntArray, cy.x as IntArray)
                        SerialDescriptorFactory.addScalar(1, cy.x as IntArray)
                        SerialDescriptorFactory.addScalar(-1, cy.x as IntArray)
                        index++
                    }
                    // combTable stores the 80 block entries (slots 32 to 111) as 16 x ints
                    // followed by 16 y ints. That is 32 ints each, 2560 in total, and 512 per
                    // block of 16.
                    var output = IntArray(0xa00)
                    combTable = output
                    var combIndex = 0
                    var outOff = 0
                    while (combIndex < 0x50) {
                        var w = empty[combIndex + 0x20]
                        SerialDescriptorFactory.add(w.x as IntArray, w.z as IntArray, w.x as IntArray)
                        SerialDescriptorFactory.addScalar(1, w.x as IntArray)
                        SerialDescriptorFactory.addScalar(-1, w.x as IntArray)
                        SerialDescriptorFactory.add(w.y as IntArray, w.z as IntArray, w.y as IntArray)
                        SerialDescriptorFactory.addScalar(1, w.y as IntArray)
                        SerialDescriptorFactory.addScalar(-1, w.y as IntArray)
                        SerialDescriptorFactory.copyOffset(0, outOff, w.x as IntArray, output)
                        SerialDescriptorFactory.copyOffset(0, 0x10 + outOff, w.y as IntArray, output)
                        outOff += 0x20
                        combIndex++
                    }
                }
            }
            var n = IntArray(0xf)
            // Packs scalar bytes 0 to 55 little-endian into 14 ints; for example, bytes 01 02 03
            // 04 give 0x04030201. The last byte is not masked, but shl 24 pushes its sign
            // extension out of the int.
            for (word in 0..13) {
                var offset = (word * 4)
                var value = ((scalar[offset].toInt() and 0xff))
                value = (value or (((scalar[offset + 1].toInt() and 0xff)) shl 0x8))
                value = (value or (((scalar[offset + 2].toInt() and 0xff)) shl 0x10))
                n[word] = (value or (scalar[offset + 3].toInt() shl 0x18))
            }
            n[14] = IntArrayMath.conditionalAdd(14, n[0].inv() and 1, n, emptyInts, n) + 4
            // Shifts the 15-word value right by one bit, starting from the top word. Each word
            // takes the low bit of the word above into bit 31, so u must hold that word before it
            // is replaced.
            var m = n.size
            var u = 0
            while (--m >= 0) {
                val t = n[m]
                n[m] = (u shl 31) or (t ushr 1)
                u = t
            }
            var p = IntArray(0x10)
            var q = IntArray(0x10)
            // cb is reset to x = 0, y = 1, z = 1 before any block sum is added into it, so its
            // incoming contents are ignored.
            for (index in 0..15) {
                (cb!!.x as IntArray)[index] = 0
            }
            (cb!!.y as IntArray)[0] = 1
            for (index in 1..15) {
                (cb!!.y as IntArray)[index] = 0
            }
            (cb!!.z as IntArray)[0] = 1
            for (index in 1..15) {
                (cb!!.z as IntArray)[index] = 0
            }
            var tc = 0
            // Rounds run from 17 down to 0 with one doublePoint between rounds, giving 18 rounds
            // and 17 doublings. bitIndex is not reset between blocks, so bit j of block b reads
            // scalar bit round + 18 * (5b + j); the highest is 17 + 18 * 24 = 449.
            var round = 17
            while (true) {
                var bitIndex = round
                for (block in 0..4) {
                    tc = 0
                    for (bit in 0..4) {
                        tc = ((tc and (1 shl bit).inv())) xor ((n[bitIndex ushr 5] ushr (bitIndex and 31)) shl bit)
                        bitIndex += 17 + 1
                    }
                    // Bit 4 sets sign to 0 or -1, and when it is -1 the low four bits are
                    // inverted. For example, tc 10110 gives bits 1001 = 9, while 00110 gives 6.
                    var sign = -((tc ushr 4) and 1)
                    var bits = ((tc xor sign) and 0xf)
                    tc = (block * 512)
                    var entry = 0
                    // Constant-time table lookup
                    while (entry < 16) {
                        // c is -1 only when entry equals bits, since (0 - 1) shr 31 is -1. For
                        // every other entry, (entry xor bits) - 1 stays in 0..14 and c is 0. All
                        // 16 entries are read and exactly one lands in p and q, fully replacing
                        // the previous block's values.
                        var c = ((entry xor bits) - 1)
                        c = (c shr 31)
                        SerialDescriptorFactory.conditionalMove(c, tc, combTable!!, p)
                        SerialDescriptorFactory.conditionalMove(c, tc + 0x10, combTable!!, q)
                        entry++
                        tc += 0x20
                    }
                    // yc takes the result of subtract with a zero array and p, and it replaces p
                    // only when sign is -1.
                    var yc = IntArray(0x10)
                    SerialDescriptorFactory.subtract(yc, p, yc)
                    SerialDescriptorFactory.conditionalMove(sign, 0, yc, p)
                    var t0 = IntArray(0x10)
                    var t1 = IntArray(0x10)
                    var t2 = IntArray(0x10)
                    var t3 = IntArray(0x10)
                    var t4 = IntArray(0x10)
                    var t5 = IntArray(0x10)
                    var t6 = IntArray(0x10)
                    // Mirrors the addPoints call sequence with the entry as p and cb as q, except
                    // that the entry carries no z, so cb.z is squared on its own.
                    SerialDescriptorFactory.squareTo(cb!!.z as IntArray, t0)
                    SerialDescriptorFactory.add(p, cb!!.x as IntArray, t1)
                    SerialDescriptorFactory.add(q, cb!!.y as IntArray, t2)
                    SerialDescriptorFactory.add(t1, t2, t3)
                    SerialDescriptorFactory.negate(t3, t3)
                    SerialDescriptorFactory.multiply(t0, t3, t4)
                    SerialDescriptorFactory.subtract(t0, t3, t5)
                    SerialDescriptorFactory.multiply(q, p, t6)
                    SerialDescriptorFactory.multiply(cb!!.y as IntArray, cb!!.x as IntArray, t3)
                    SerialDescriptorFactory.add(t6, t3, t6)
                    SerialDescriptorFactory.multiply(t2, t1, t0)
                    SerialDescriptorFactory.subtract(t2, t1, t3)
                    SerialDescriptorFactory.reduce(t0)
                    SerialDescriptorFactory.subtract(t6, t0, t6)
                    SerialDescriptorFactory.add(t6, cb!!.z as IntArray, t6)
                    SerialDescriptorFactory.add(t3, cb!!.z as IntArray, t3)
                    SerialDescriptorFactory.add(t4, t6, cb!!.x as IntArray)
                    SerialDescriptorFactory.add(t3, t5, cb!!.y as IntArray)
                    SerialDescriptorFactory.add(t4, t5, cb!!.z as IntArray)
                }
                // Returning before the doubling means the last round's sums are left undoubled.
                if (--round < 0) {
                    return;
                }
                doublePoint(cb);
            }
        }

        fun withAlpha(v: Modifier2, alpha: Float): Modifier2 {
            // Alpha 0 returns v unchanged. Any other value, including NaN because NaN == 0f is
            // false, goes through androidx.compose.ui.graphics.d.c.
            return if (alpha == 0f) v else androidx.compose.ui.graphics.d.c(v, 0.0f, alpha, null, 524031)
        }

        // Calls ViewUtils.hide on each view in list order; an empty list does nothing.
        fun hideViews(views: List<View>) {
            for (view in views) {
                ViewUtils.hide(view);
            }
        }

        // WORK and OTHER both map to WORKER. The when has no else branch, so a new OnboardingRole
        // constant stops compilation until it is mapped.
        fun toLogicalPersona(role: OnboardingRole): LogicalPersona = when (role) {
            OnboardingRole.WORK, OnboardingRole.OTHER -> LogicalPersona.WORKER
            OnboardingRole.STUDENT -> LogicalPersona.ACADEMICS
        }

        // Zero passes; the message uses name, as in "count may not be negative".
        fun checkNotNegative(v: Int, name: String) {
            if (v < 0) {
                throw IllegalArgumentException("${name} may not be negative");
            }
        }

        // Adds p into q in place. q's coordinates are read early and the last three calls write
        // q.x, q.y and q.z, while p's arrays appear only as operands. Both must be non-null, or !!
        // throws.
        fun addPoints(p: BlurLockController?, q: BlurLockController?) {
            var t0 = IntArray(0x10);
            var t1 = IntArray(0x10);
            var t2 = IntArray(0x10);
            var t3 = IntArray(0x10);
            var t4 = IntArray(0x10);
            var t5 = IntArray(0x10);
            var t6 = IntArray(0x10);
            var t7 = IntArray(0x10);
            SerialDescriptorFactory.add(p!!.z as IntArray, q!!.z as IntArray, t0);
            SerialDescriptorFactory.squareTo(t0, t1);
            SerialDescriptorFactory.add(p.x as IntArray, q!!.x as IntArray, t2);
            SerialDescriptorFactory.add(p.y as IntArray, q.y as IntArray, t3);
            SerialDescriptorFactory.add(t2, t3, t4);
            SerialDescriptorFactory.negate(t4, t4);
            SerialDescriptorFactory.multiply(t1, t4, t5);
            SerialDescriptorFactory.subtract(t1, t4, t6);
            SerialDescriptorFactory.multiply(p.y as IntArray, p.x as IntArray, t7);
            SerialDescriptorFactory.multiply(q.y as IntArray, q.x as IntArray, t4);
            SerialDescriptorFactory.add(t7, t4, t7);
            SerialDescriptorFactory.multiply(t3, t2, t1);
            SerialDescriptorFactory.subtract(t3, t2, t4);
            SerialDescriptorFactory.reduce(t1);
            SerialDescriptorFactory.subtract(t7, t1, t7);
            SerialDescriptorFactory.add(t7, t0, t7);
            SerialDescriptorFactory.add(t4, t0, t4);
            SerialDescriptorFactory.add(t5, t7, q.x as IntArray);
            SerialDescriptorFactory.add(t4, t6, q.y as IntArray);
            SerialDescriptorFactory.add(t5, t6, q.z as IntArray);
        }

        // Copies all three coordinate arrays from p into q; scalarMultBase uses it to seed each w
        // and wj before adding into them.
        fun copyPoint(p: BlurLockController?, q: BlurLockController?) {
            SerialDescriptorFactory.copyOffset(0, 0, p!!.x as IntArray, q!!.x as IntArray);
            SerialDescriptorFactory.copyOffset(0, 0, p!!.y as IntArray, q!!.y as IntArray);
            SerialDescriptorFactory.copyOffset(0, 0, p!!.z as IntArray, q!!.z as IntArray);
        }

        // Doubles p in place with fresh temporaries. p.x, p.y and p.z are all read before the
        // final three writes, so those writes must stay last.
        fun doublePoint(p: BlurLockController?) {
            var t0 = IntArray(0x10);
            var t1 = IntArray(0x10);
            var t2 = IntArray(0x10);
            var t3 = IntArray(0x10);
            var t4 = IntArray(0x10);
            var t5 = IntArray(0x10);
            SerialDescriptorFactory.multiply((p!!.x as IntArray), (p!!.y as IntArray), t0);
            SerialDescriptorFactory.squareTo(t0, t0);
            SerialDescriptorFactory.squareTo((p!!.x as IntArray), t1);
            SerialDescriptorFactory.squareTo((p!!.y as IntArray), t2);
            SerialDescriptorFactory.multiply(t1, t2, t3);
            SerialDescriptorFactory.reduce(t3);
            SerialDescriptorFactory.squareTo((p!!.z as IntArray), t4);
            SerialDescriptorFactory.multiply(t4, t4, t4);
            SerialDescriptorFactory.reduce(t4);
            SerialDescriptorFactory.subtract(t3, t4, t5);
            SerialDescriptorFactory.subtract(t0, t3, t0);
            SerialDescriptorFactory.subtract(t1, t2, t1);
            SerialDescriptorFactory.add(t0, t5, (p!!.x as IntArray));
            SerialDescriptorFactory.add(t3, t1, (p!!.y as IntArray));
            SerialDescriptorFactory.add(t3, t5, (p!!.z as IntArray));
        }

        // Copies the first 56 bytes, clears the low two bits of byte 0 (0x37 becomes 0x34), sets
        // the top bit of byte 55 and zeroes byte 56. s needs 57 bytes and sk at least 56.
        fun clampScalar(sk: ByteArray?, s: ByteArray?) {
            System.arraycopy(sk!!, 0, s!!, 0, 56);
            s!![0]  = ((s[0].toInt())  and 0xfc).toByte();
            s!![55] = ((s[55].toInt()) or  0x80).toByte();
            s!![56] = 0;
        }

        // Guards the one-time build of pointTable and combTable in scalarMultBase.
        val lock = Any()
        var pointTable: Array<PositionHolder?>? = null
        // Null until the first scalarMultBase call. It is assigned before its contents are
        // written, but only while the lock is held.
        var combTable: IntArray? = null
        val emptyInts = intArrayOf()
        val baseX = intArrayOf()
        val stateReg = SentinelValue("STATE_REG", 6, false)
        val stateCompleted = SentinelValue("STATE_COMPLETED", 6, false)
        val stateCancelled = SentinelValue("STATE_CANCELLED", 6, false)
        val noResult = SentinelValue("NO_RESULT", 6, false)
        val paramClause0 = SentinelValue("PARAM_CLAUSE_0", 6, false)

        // Replaces every z coordinate by its inverse using a single field inversion.
        fun batchInvert(table: Array<BlurLockController>) {
            // The forward pass stores the running combination of z values after each entry in
            // accum at offset i * 16. The middle step passes the total through reduceMod once. The
            // backward pass walks i down to 1 and derives each table[i].z from prefix i - 1 and
            // the running value. table[i].z is folded into t1 before it is overwritten, and
            // swapping those two lines would corrupt the next step. table must be non-empty; with
            // one entry both loops are skipped.
            var q = table.size;
            var accum = IntArray((q * 0x10));
            var t1 = IntArray(0x10);
            SerialDescriptorFactory.copyOffset(0, 0, (table[0].z as IntArray), t1);
            SerialDescriptorFactory.copyOffset(0, 0, t1, accum);
            var i = 0;
            while (i + 1 < q) {
                i++;
                SerialDescriptorFactory.add(t1, (table[i].z as IntArray), t1);
                SerialDescriptorFactory.copyOffset(0, i * 0x10, t1, accum);
            }
            var t2 = IntArray(0x10);
            var t3 = IntArray(14);
            SerialDescriptorFactory.copyOffset(0, 0, t1, t2);
            SerialDescriptorFactory.addScalar(1, t2);
            SerialDescriptorFactory.addScalar(-1, t2);
            SerialDescriptorFactory.expandBits(0, 0, t2, t3);
            SerialDescriptorFactory.expandBits(8, 7, t2, t3);
            JsonExceptions.reduceMod(SerialDescriptorFactory.modulus, t3, t3);
            SerialDescriptorFactory.foldInto(0, 0, t3, t1);
            SerialDescriptorFactory.foldInto(7, 8, t3, t1);
            var t4 = IntArray(0x10);
            while (i > 0) {
                val prev = i - 1;
                SerialDescriptorFactory.copyOffset(prev * 0x10, 0, accum, t4);
                SerialDescriptorFactory.add(t4, t1, t4);
                SerialDescriptorFactory.add(t1, (table[i].z as IntArray), t1);
                SerialDescriptorFactory.copyOffset(0, 0, t4, (table[i].z as IntArray));
                i = prev;
            }
            SerialDescriptorFactory.copyOffset(0, 0, t1, (table[0].z as IntArray));
        }

        // Only null fails; the message names the argument, as in "view may not be null".
        fun checkNotNull(v: Any?, name: String) {
            if (v == null) {
                throw IllegalArgumentException("${name} may not be null");
            }
        }
    }
}
