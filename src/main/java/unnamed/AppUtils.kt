/*
 * Unrelated standalone helpers: two global fields, Compose modifier factories, a semantics-node
 * lookup, integer division rounding away from zero, a stroke Paint builder, a per-endpoint feature
 * version lookup, two OpenGL matrix transforms about the unit square's center, and conversions
 * from zzafq records into Firebase multi-factor infos. The list conversion reuses the
 * single-record conversion.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import android.graphics.Paint
import android.opengl.Matrix
import android.text.TextUtils
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.node.h
import androidx.compose.ui.platform.p
import androidx.compose.ui.semantics.c
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzafq
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Mutable, nullable global that starts as null.
 */
@JvmField
var sharedInstance: SharedInstance? = null

@JvmField
val indexedTask = IndexedTask(23)

fun overrideScrollWhileDragging(
    state: GestureHandler,
    config: GestureConfig,
    orientation: Orientation
): UiModifier {
    return GestureModifierElement(state, config, orientation)
}

/**
 * Finds the first semantics node in the node chain, also looking through delegating nodes,
 * and wraps it in a semantics node for this layout node.
 */
fun h.getSemanticsNode(mergingEnabled: Boolean): c {
    val nodeChain = G
    var semanticsNode: ModifierNode? = null
    // 8 is the semantics bit of a node's kind set
    if (((nodeChain.head as ModifierNode).`getAggregateChildKindSet$ui`() and 8) != 0) {
        // Walks the chain from the head through getChild; for each node with the semantics bit, it
        // searches that node's delegates depth first and stops at the first SemanticsAwareNode.
        var node = nodeChain.head as ModifierNode?
        search@ while (node != null) {
            if ((node.`getKindSet$ui`() and 8) != 0) {
                var current: ModifierNode? = node
                var stack: NodeVector? = null
                while (current != null) {
                    if (current is SemanticsAwareNode) {
                        semanticsNode = current
                        break@search
                    }
                    if ((current.`getKindSet$ui`() and 8) != 0 && current is DelegatingModifierNode) {
                        var delegate: ModifierNode? = current.delegate
                        var matchCount = 0
                        while (delegate != null) {
                            if ((delegate.`getKindSet$ui`() and 8) != 0) {
                                // The first matching delegate becomes current directly. From the
                                // second match on, the earlier match and each new one go onto a
                                // lazily created 16-slot stack, so a chain with one matching
                                // delegate per level never allocates.
                                matchCount++
                                if (matchCount == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = NodeVector(arrayOfNulls<ModifierNode>(16), 0)
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.`getChild$ui`()
                        }
                        if (matchCount == 1) {
                            continue
                        }
                    }
                    current = NodeVectors.pop(stack)
                }
            }
            // The walk ends once no node further down carries the semantics bit.
            if ((node.`getAggregateChildKindSet$ui`() and 8) == 0) {
                break
            }
            node = node.`getChild$ui`()
        }
    }
    // Throws NullPointerException when no SemanticsAwareNode was found.
    val outerSemanticsNode = semanticsNode!!.node
    // A new SemanticsConfig is used when w() gives null.
    val unmergedConfig = w() ?: SemanticsConfig()
    return c(outerSemanticsNode, mergingEnabled, this, unmergedConfig)
}

/** Boxes the value; the result is discarded. */
fun boxValue(value: Int) {
    java.lang.Integer(value)
}

/**
 * Because mode is fixed to UP, any inexact result rounds away from zero. For 7 / 2, the quotient 3
 * with remainder 1 and signum 1 becomes 4. For -7 / 2, the quotient -3 with remainder -1 and
 * signum -1 becomes -4.
 */
fun divideRoundingUp(dividend: Int, divisor: Int): Int {
    val mode = RoundingMode.UP
    if (divisor == 0) {
        throw ArithmeticException("/ by zero")
    }
    // Kotlin division truncates toward zero, so the remainder carries the dividend's sign.
    var quotient = dividend / divisor
    val remainder = dividend - divisor * quotient
    if (remainder != 0) {
        // 1 when the exact quotient is positive, -1 when it is negative
        val signum = (dividend xor divisor) shr 31 or 1
        val increment = when (mode) {
            RoundingMode.UNNECESSARY, RoundingMode.DOWN -> false
            RoundingMode.UP -> true
            RoundingMode.CEILING -> signum > 0
            RoundingMode.FLOOR -> signum < 0
            RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                val absRemainder = abs(remainder)
                val halfComparison = absRemainder - (abs(divisor) - absRemainder)
                halfComparison > 0
            }
            else -> throw AssertionError()
        }
        if (increment) {
            quotient += signum
        }
    }
    return quotient
}

/**
 * Returns null for zero, negative or NaN widths, since the comparison is false for all of them.
 */
fun createStrokePaint(strokeWidth: Float, color: Int): Paint? {
    if (strokeWidth > 0.0f) {
        val paint = Paint()
        paint.color = color
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        return paint
    }
    return null
}

/**
 * Matches the endpoint's configured version string case-insensitively against FeatureVersion
 * names, so "v1" gives V1. A null version, an endpoint outside the six listed, or an unknown name
 * all fall back to V1.
 */
fun EndpointVersionConfig.getFeatureVersion(endpoint: Endpoint): FeatureVersion {
    val version = when (endpoint) {
        Endpoint.GRAMMAR -> grammarVersion()
        Endpoint.REPHRASE -> rephraseVersion()
        Endpoint.DICTIONARY -> dictionaryVersion()
        Endpoint.EMAIL -> emailVersion()
        Endpoint.SYNONYM -> synonymVersion()
        Endpoint.ANTONYM -> antonymVersion()
        else -> null
    }
    return FeatureVersion.entries.firstOrNull { it.name.equals(version, ignoreCase = true) }
        ?: FeatureVersion.V1
}

/** Rotates the matrix by the given angle around the center of the unit square. */
fun rotateAroundCenter(matrix: FloatArray, degrees: Float) {
    // translateM and rotateM post-multiply, so points are shifted by -0.5, rotated about the
    // origin and shifted back, which keeps (0.5, 0.5) fixed.
    Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
    Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
}

/** Mirrors the matrix vertically around y = 0.5. */
fun flipVertically(matrix: FloatArray) {
    // With post-multiplication, y becomes 1 - y, so 0 maps to 1 and 0.5 stays put; x and z are
    // unchanged.
    Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f)
    Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f)
}

fun nodeCallbackModifier(callback: NodeCallback): UiModifier {
    return NodeCallbackElement(callback, p.a)
}

/**
 * A non-empty zze() takes precedence and yields a PhoneMultiFactorInfo. Otherwise a non-null zzb()
 * yields a TotpMultiFactorInfo. A null record, or one with neither value, maps to null.
 */
fun toMultiFactorInfo(infoFq: zzafq?): MultiFactorInfo? {
    return if (infoFq == null) {
        null
    } else if (!TextUtils.isEmpty(infoFq.zze())) {
        PhoneMultiFactorInfo(
            infoFq.zzd(), infoFq.zzc(), infoFq.zza(), Preconditions.checkNotEmpty(infoFq.zze())
        )
    } else if (infoFq.zzb() != null) {
        TotpMultiFactorInfo(
            infoFq.zzd(),
            infoFq.zzc(),
            infoFq.zza(),
            Preconditions.checkNotNull(infoFq.zzb(), "totpInfo cannot be null.")
        )
    } else {
        null
    }
}

/**
 * Always returns a list, which is empty for null or empty input. Records that convert to null are
 * dropped, so the result can be shorter than the input.
 */
fun toMultiFactorInfoList(infoFqList: List<zzafq>?): ArrayList<MultiFactorInfo> {
    var result = ArrayList<MultiFactorInfo>()
    if (infoFqList != null && infoFqList.isNotEmpty()) {
        result = ArrayList()
        for (multiFactorInfoFq: zzafq in infoFqList) {
            val multiFactorInfo = toMultiFactorInfo(multiFactorInfoFq)
            if (multiFactorInfo != null) {
                result.add(multiFactorInfo)
            }
        }
    }
    return result
}
