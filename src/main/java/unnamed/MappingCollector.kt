/*
 * Adapts one upstream flow to a downstream collector, with the integer mode choosing how each
 * value is transformed: picking a field, filtering, parsing stored JSON or converting a packed
 * size. Each value passes through the when in emit. Unless a branch returns early to drop it, the
 * result reaches downstream through the single emit at the end. Branches that cast throw on an
 * unexpected type, so mode must match what the upstream produces.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import androidx.datastore.preferences.core.Preferences
import androidx.paging.g
import co.solvaza.library.objects.BillingStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvaza.appcheck.auth.repository.AuthValidatorPreferenceKeys
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // A bare return inside a branch leaves emit without emitting, so that value is filtered
        // out. Any mode outside 0 to 24, negative included, falls to the else branch.
        val out: Any? = when (mode) {
            0 -> (value as AiDetectorInputUiState).attachments.firstOrNull()
            1 -> (value as BillingStatusHolder?)?.connectStatus == BillingStatus.CONNECTED
            2 -> !(value as List<*>?).isNullOrEmpty()
            3 -> {
                // A width or height below 0.5 drops the value instead of emitting a size.
                val packed = (value as ColorValue2).packed
                // Both halves NaN: the size is unspecified
                if (packed == 9205357640488583168L) Size2.ZERO
                else if (
                    ColorValue2.widthOf(packed) >= 0.5f && ColorValue2.heightOf(packed) >= 0.5f
                ) {
                    // Infinite dimensions become SizeDefaults.DEFAULT and finite ones are rounded,
                    // so 12.6 gives FixedDimension(13).
                    Size2(
                        width = ColorValue2.widthOf(packed).let { if (it.isInfinite() || it.isNaN()) SizeDefaults.DEFAULT else FixedDimension(it.roundToInt()) },
                        height = ColorValue2.heightOf(packed).let { if (it.isInfinite() || it.isNaN()) SizeDefaults.DEFAULT else FixedDimension(it.roundToInt()) },
                    )
                } else return
            }
            // A missing or empty stored string yields null. So does JSON that Gson cannot parse,
            // because the exception is caught and turned into null.
            4 -> ((value as Preferences)[AuthValidatorPreferenceKeys.AUTH_PARAM_KEY] ?: "")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        Gson().fromJson<AuthParams>(it, object : TypeToken<AuthParams>() {}.type)
                    } catch (_: Exception) {
                        null
                    }
                }
            // Same handling as mode 4, but for the stored token response.
            5 -> ((value as Preferences)[AuthValidatorPreferenceKeys.TOKEN_RESPONSE_KEY] ?: "")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        Gson().fromJson<TokensResponse>(it, object : TypeToken<TokensResponse>() {}.type)
                    } catch (_: Exception) {
                        null
                    }
                }
            6 -> (value as g).let { FlowConfig(it.a.d_3, it.b.b) }
            7 -> {
                val pair = value as Pair<Any?, Any?>
                // Pairs whose second element is null are dropped; otherwise only the second
                // element is passed on.
                pair.second ?: return
            }
            8 -> {
                val packed = (value as MeasureConstraints).packed
                val bits = (3L and packed).toInt()
                // Tracing the formula, low bits 0, 1, 2 and 3 give offsets 0, 2, 3 and 5. The
                // offset shifts both the mask widths and the bit positions used in the zero test
                // below.
                val offset = ((bits and 2) shr 1) * 3 + ((bits and 1) shl 1)
                // Constraints whose max width or max height is zero yield no size
                val isZero = ((((packed shr 33).toInt() and ((1 shl (offset + 13)) - 1)) - 1 == 0) or
                    ((((1 shl (18 - offset)) - 1) and (packed shr (offset + 46)).toInt()) - 1 == 0))
                val hasFixedW = MeasureConstraints.isWidthFixed(packed)
                val hasFixedH = MeasureConstraints.isHeightFixed(packed)
                // An axis that is not fixed becomes SizeDefaults.DEFAULT, and a fixed one keeps
                // its pixel value.
                if (isZero) return
                else Size2(
                    width = if (hasFixedW) FixedDimension(MeasureConstraints.widthPx(packed)) else SizeDefaults.DEFAULT,
                    height = if (hasFixedH) FixedDimension(MeasureConstraints.heightPx(packed)) else SizeDefaults.DEFAULT,
                )
            }
            // Only purchased states pass through, unchanged.
            9 -> if ((value as ConsumablePurchaseState).purchased) value else return
            10 -> if ((value as ConsumablePurchaseState).purchased) value else return
            11 -> {
                // This mode never emits: a null value raises NullPointerException and any other
                // value raises ClassCastException.
                if (value == null) throw NullPointerException()
                throw ClassCastException()
            }
            // Enum valueOf throws IllegalArgumentException for a type string that names no
            // CreditTransactionType constant, which fails the whole list. An empty list maps to an
            // empty list.
            12 -> (value as List<CreditTransactionEntity>).map { entity ->
                CreditTransactionItem(
                    id = entity.id,
                    type = CreditTransactionType.valueOf(entity.type),
                    amount = entity.amount,
                    feature = entity.feature,
                    createdAt = entity.createdAt,
                )
            }
            13 -> (value as HomeUiState).showTryExample
            // Null values are dropped; any other value passes unchanged.
            14 -> value ?: return
            15 -> (value as GrammarUiState).activeSheet
            16 -> (value as HumanizerUiState).activeSheet
            // Values that are not a KeyboardEvent are dropped here, while mode 18 casts them and
            // throws.
            17 -> if (value is KeyboardEvent) value else return
            18 -> value as KeyboardEvent
            19 -> (value as KeyboardSetupGuideUiState).currentStep
            // Values that are not a PopupEvent are dropped here, while mode 21 casts them and
            // throws.
            20 -> if (value is PopupEvent) value else return
            21 -> value as PopupEvent
            22 -> {
                val message = value as DeliveryMessage
                // The inner value is emitted directly, and delivered is signalled only after
                // downstream returns. The return skips the final emit, so the value is not sent
                // twice.
                downstream.emit(message.value)
                // Signal the sender that its value was delivered
                message.delivered.i0(Unit)
                return
            }
            23 -> if ((value as ConsumablePurchaseState).consentCompleted) value else return
            // Failures are rethrown into the collecting coroutine rather than emitted; only
            // ProcessingSuccess produces a value.
            24 -> when (val r = value as ProcessingResult) {
                is ReadFailure -> throw r.exception
                is ExtractionFailure -> throw r.cause
                is ProcessingSuccess -> r.result
                is ProcessingUnknown -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }
            else -> (value as SynonymUiState).messageState
        }
        // Every branch that did not return early ends here.
        downstream.emit(out)
    }
}
