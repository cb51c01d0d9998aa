/*
 * Bundles four unrelated callbacks in one Function1, and kind picks the branch in invoke. Kind 0
 * fills a TextInputRequest, kind 1 tries to show a rewarded ad, and kind 2 records a drag sample
 * in the x and y velocity trackers. Any other kind computes a cursor line from the selection start
 * and hands it to i.a.c. The five slots are untyped and each branch casts them, so the constructor
 * arguments must match the kind. Kinds 0 and 3 return Unit; kinds 1 and 2 return a Boolean.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity
import android.view.View
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.AdsMaxManager
import co.solvaza.library.managers.MultiAdsManager.AdsType
import co.solvaza.library.objects.TypeLoadAds
import kotlin.jvm.internal.Ref

class DispatchingLambda2(val captured3: Any?, val captured1: Any?, val captured2: Any?, val captured4: Any?, val captured5: Any?, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Kind 3 falls to the else branch, which expects these exact types; note that the TextValue
     * lands in captured3.
     */
    constructor(captured1: androidx.compose.foundation.text.input.internal.c, captured2: OffsetTranslator, captured3: TextValue, captured4: TextLayoutHolder, captured5: CursorBrush) : this(captured3, captured1, captured2, captured4, captured5, 3)

    override fun invoke(p1: Any?): Any? {

        return when (this.kind) {
            0 -> {
                val lm = p1 as TextInputRequest
                // When captured1's a is null, coreState, layoutState and localValue are all set to
                // null; the other four fields come straight from the slots.
                val a = (this.captured1 as androidx.compose.foundation.text.input.internal.a).a
                lm.textValue = this.captured3 as TextValue
                lm.inputState = this.captured2 as InputState
                lm.editCallback = this.captured4 as EditCallback
                lm.commitListener = this.captured5 as CommitListener
                lm.coreState = a?.coreState
                lm.layoutState = a?.layoutState
                lm.localValue = if (a != null) CompositionLocalReader.currentValueOf(a, androidx.compose.ui.platform.m.t) as LocalValue else null
                Unit
            }
            1 -> {
                // p1 must be a Pair, and only the MAX path uses it. The disabled, missing-unit,
                // not-loaded and unknown-type paths report false through limphandler.
                val args = p1 as Pair<Any?, Any?>
                val app = this.captured3 as MainApplication
                val ads: AdsManager = app.adsManager()
                val timeoutTask = RewardCallback(app, 1)
                val clickCallback = RewardCallback(app, 0)
                val clearEntitlement = this.captured4 as RewardTarget
                val showContent = this.captured5 as Function0<*>
                val loadContent = this.captured2 as View

                val dismissCb = DismissCallback(app, loadContent, clearEntitlement, showContent, 0)

                val limphandler = CapturedLambda(5, loadContent, clearEntitlement)
                val activity = this.captured1 as BaseDirectStoreActivity
                when (ads.adsType) {
                    AdsType.ADMOB -> {
                        val admobWrapper = ads.admobManager
                        if (admobWrapper != null) {
                            if (!admobWrapper.adsEnabled) {
                                limphandler.invoke(false)
                            } else {
                                val unitId = admobWrapper.rewardedUnitId
                                // A null or zero-length unit id fails the request without any load
                                // attempt.
                                if (unitId != null && unitId.length != 0) {
                                    val adInstance = admobWrapper.rewardedAd
                                    // With no loaded ad, the caller gets false at once even if a
                                    // reload starts, so the reload can only serve a later request.
                                    if (adInstance == null) {
                                        val adState = admobWrapper.adStateStore
                                        val loadData = adState.currentValue() as AdLoadState?
                                        // Retry loading once after a failed load
                                        if (loadData?.loadType == TypeLoadAds.LOAD_FAIL && admobWrapper.bannerRetryCount.get() == 1) {
                                            val l = adState.currentValue() as AdLoadState?
                                            l?.updateLoadType(TypeLoadAds.START)
                                            admobWrapper.loadRewardedAds(null)
                                        }
                                        limphandler.invoke(false)
                                    } else {
                                        // The content callback is attached before show so it is in
                                        // place when the ad appears; the listener passed to show
                                        // wraps timeoutTask.
                                        val d = RewardedAdCallback(dismissCb, admobWrapper, limphandler, emptyMap<Any, Any>())
                                        adInstance.fullScreenContentCallback = d
                                        admobWrapper.rewardedAd?.show(activity, CallbackDispatcher(timeoutTask, 4))
                                    }
                                } else {
                                    limphandler.invoke(false)
                                }
                            }
                        }
                    }

                    AdsType.MAX -> {
                        val maxManager = ads.maxManager
                        if (maxManager != null) {
                            // Showing is delegated to AdsMaxManager with the same click, dismiss
                            // and failure callbacks plus the Pair argument.
                            AdsMaxManager.showRewardAds(maxManager, activity, emptyMap<Any, Any>(), clickCallback, dismissCb, limphandler, 0, args, 64)
                        }
                    }

                    else -> {
                        // An unset or unrecognised adsType fails the request and is logged both as
                        // a message and as an exception.
                        limphandler.invoke(false)
                        ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                        ExtensionUtils.logException(Exception("Need init ads type"))
                    }
                }
                // True is returned even when no ad was shown; the outcome is signalled only
                // through limphandler and the other callbacks.
                true
            }
            2 -> {
                // The Ref holders in captured1, captured2 and captured5 let successive calls share
                // state with the code that built this lambda.
                val s = p1 as Float
                val g = this.captured3 as androidx.compose.foundation.gestures.j
                val offsetFromTotal = androidx.compose.foundation.gestures.j.g(g.g)
                // Without a sample nothing is recorded and the branch returns false.
                if (offsetFromTotal != null) {
                    val tracker = g.e
                    val packedOffset = offsetFromTotal.offset
                    // The offset holds raw float bits, with x in the upper 32 bits and y in the
                    // lower 32 bits; e.g. x 3f and y 4f unpack to 3f and 4f, and both are added
                    // with the same uptime.
                    val x = Float.fromBits((packedOffset shr 32).toInt())
                    val time = offsetFromTotal.uptime
                    (tracker.xTracker as AxisVelocityTracker).addDataPoint(time, x)
                    val y = Float.fromBits((packedOffset and 0xFFFFFFFFL).toInt())
                    (tracker.yTracker as AxisVelocityTracker).addDataPoint(time, y)

                    val originRef = this.captured1 as Ref.ObjectRef<Any?>
                    // Each sample is added to the total in originRef, so the total accumulates
                    // across calls.
                    val total = (originRef.element as DragSample).plus(offsetFromTotal)
                    originRef.element = total

                    val r = this.captured4 as androidx.compose.foundation.gestures.r
                    val remaining = r.i(r.e(total.offset))
                    val c = this.captured2 as Ref.FloatRef
                    c.element = remaining

                    val e = this.captured5 as Ref.BooleanRef
                    // The flag is true only when remaining differs from p1 by more than
                    // DeltaChecks treats as negligible.
                    e.element = !DeltaChecks.isNegligible(remaining - s)
                }
                (offsetFromTotal != null)
            }
            else -> {
                val i = p1 as androidx.compose.ui.node.i
                i.a()
                val lineLimits = this.captured1 as androidx.compose.foundation.text.input.internal.c
                val view = lineLimits.c

                // A zero alpha skips all drawing.
                val lim = (view as CursorAnimationState).cursorAlpha()
                if (lim != 0f) {
                    val brush = this.captured3 as TextValue
                    val textRange = TextRangeDefaults.value
                    // The selection keeps its start in the upper 32 bits, and that start is mapped
                    // through the OffsetTranslator before the cursor rectangle is looked up.
                    val start = (brush.selection shr 32).toInt()
                    val transformed = (this.captured2 as OffsetTranslator).translate(start)

                    val p = this.captured4 as TextLayoutHolder
                    val l1 = p.layoutResult()
                    // Without a layout result, the rectangle is an all-zero box at the origin.
                    val bounds = if (l1 != null) l1.paragraphs.getCursorRect(transformed) else BoxBounds(0.0f, 0.0f, 0.0f, 0.0f)

                    var strokeWidth = i.s0(CursorDefaults.thickness)

                    // The width is floored and held at 1 or more, so 2.6 becomes 2 and 0.4 becomes
                    // 1.
                    strokeWidth = Math.floor(strokeWidth.toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }

                    val width = strokeWidth.toInt()
                    val halfStroke = strokeWidth / 2

                    // centerX is clamped between halfStroke and le minus halfStroke, where le is
                    // the upper float of i.a.e(). The lower bound is applied last, so it wins when
                    // le is narrower than the stroke; e.g. left 99, stroke 2 and le 100 give 100,
                    // which is clamped to 99.
                    var centerX = bounds.left + halfStroke
                    val le = Float.fromBits((i.a.e() shr 32).toInt())
                    val le2 = le - halfStroke
                    if (centerX > le2) {
                        centerX = le2
                    }
                    if (centerX < halfStroke) {
                        centerX = halfStroke
                    }

                    // Odd stroke widths are centered on half pixels to stay crisp
                    val snappedX = if (width % 2 == 1) {
                        // E.g. width 1 and centerX 10.7 give 10.5, while width 2 and centerX 10.7
                        // round to 11.
                        Math.floor(centerX.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(centerX.toDouble()).toFloat()
                    }

                    // Both points share the snapped x in the upper 32 bits and take the
                    // rectangle's top and bottom in the lower 32 bits, the same packing kind 2
                    // unpacks.
                    val packedStart = (snappedX.toRawBits().toLong() shl 32) or (bounds.top.toRawBits().toLong() and 0xFFFFFFFFL)
                    val packedEnd = (snappedX.toRawBits().toLong() shl 32) or (bounds.bottom.toRawBits().toLong() and 0xFFFFFFFFL)

                    val stroke = this.captured5 as CursorBrush
                    // i.a.c receives the brush, both points, the stroke width and the alpha.
                    i.a.c(stroke, packedStart, packedEnd, strokeWidth, lim)
                }
                Unit
            }
        }
    }
}
