/*
 * Draws a vertically scrolling plan-picker screen: a header image, a top bar, an optional badge,
 * plan title and footer texts, a feature list, an optional "choose your plan" label, one tile per
 * entry in plans, and a caller-supplied bottom slot. All inputs are fixed in the constructor, and
 * invoke reads them each time it runs with a box scope, a composer and a change mask. The width
 * and currentIndex holders are shared between the keyed call to kG0.i and the
 * SizeCoordinatesListener objects, and scrollState is used both by that keyed lambda and by the
 * scroll modifier. Layout blocks are opened and closed in strict nested order, so emitted calls
 * must stay paired.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import androidx.compose.ui.node.d
import androidx.compose.ui.platform.m
import unnamed.AJ
import unnamed.ComposeHelpers
import unnamed.DispatchLambda2
import unnamed.Dv0
import unnamed.FQ
import unnamed.FR1
import unnamed.FS1
import unnamed.GK1
import unnamed.HS1
import unnamed.IF0
import unnamed.IG0
import unnamed.IntActionFunction
import unnamed.L91
import unnamed.LG0
import unnamed.PF0
import unnamed.PlanTileData
import unnamed.PremiumScreenKt
import unnamed.QL
import unnamed.Qq0
import unnamed.SF0
import unnamed.SizeCoordinatesListener
import unnamed.StateUpdateLambda
import unnamed.Ta1
import unnamed.Zr2
import unnamed.f22
import unnamed.fG0
import unnamed.gF
import unnamed.kG0
import unnamed.kt
import unnamed.lM0
import unnamed.mH
import unnamed.nH
import unnamed.ng
import unnamed.q42
import unnamed.qq0
import unnamed.s81
import unnamed.sa1
import unnamed.tY
import unnamed.ut
import unnamed.wt
import unnamed.wu0
import unnamed.yG0
import unnamed.zK

/**
 * Holds every value the content needs, so invoke can be called again with only scope, composer and
 * mask; plans is read by index, selectedIndex picks the highlighted tile, and onPlanSelected
 * receives the tapped index.
 */
class DirectStoreHumanizeVoiceDone10ContentBoxLambda(
    val plans: ArrayList<PlanTileData>,
    val scrollState: GK1,
    val coroutineScope: QL,
    val width: sa1,
    val currentIndex: sa1,
    val state: Ta1,
    val textsBelowHeader: Boolean,
    val planContent: Function2<*, *, *>,
    val planIndex: Int,
    val planColor: Long,
    val fontFamily: qq0,
    val footerContent: Function2<*, *, *>,
    val footerIndex: Int,
    val footerColor: Long,
    val showChoosePlanTitle: Boolean,
    val imageTopPadding: Float,
    val logoResId: Int,
    val applyImageLayer: Boolean,
    val paddingValues: lM0,
    val showHeader: Boolean,
    val onHeaderClick: Function0<Unit>,
    val showHeaderBadge: Boolean,
    val accentColor: Long,
    val planItemHeight: HS1,
    val selectedIndex: Int,
    val secondaryColor: Long,
    val onPlanSelected: Function1<Int, Unit>,
    val bottomContent: androidx.compose.runtime.internal.a
) : Function3<wt, nH, Int, Unit> {

    /**
     * Returns without emitting anything new when the mask and composer say nothing changed;
     * otherwise it emits the whole column top to bottom in one pass.
     */
    override fun invoke(boxScope: wt, composer: nH, changed: Int) {
        var targetIndex = changed
        // When the two low change bits are unset, one of them is derived from whether the composer
        // reports boxScope as changed: 4 if changed, 2 if not. For example, changed = 0 with an
        // unchanged scope becomes 2.
        if ((targetIndex and 6) == 0) {
            targetIndex = targetIndex or if ((composer as wu0).f(boxScope)) 4 else 2
        }
        // The mask 0x13 keeps bits 0, 1 and 4. Equality with 18 (0x12) means neither this call nor
        // the scope asks for work: a mask of 2 gives 2 != 18, so it is true, while 18 gives false.
        val zeroFifth = targetIndex and 0x13 != 18
        val shifted = targetIndex and 1
        val composer2 = composer as wu0
        // If P reports false, the else branch at the end calls S() and nothing below is emitted.
        if (composer2.P(shifted, zeroFifth)) {
            val localDensity = m.h
            val readIntVar = composer2.j(localDensity) as tY
            val l = boxScope.b
            // The available width is converted only when AJ.c accepts the bound from boxScope.
            // Otherwise the value is positive infinity before N turns it into widthPx.
            val next = if (AJ.c(l)) {
                val availableWidth = AJ.g(l)
                boxScope.a.k0(availableWidth)
            } else Float.Companion.POSITIVE_INFINITY
            val widthPx = readIntVar.N(next)
            // These four values are passed as keys with the lambda to kG0.i, so a change in the
            // width holder, the current index, the measured width or the number of plans gives a
            // new key set.
            val keys = arrayOf<Any?>((width as FS1).h(), (currentIndex as FS1).h(), widthPx, plans.size)
            val invalid = composer2.d(widthPx) or composer2.f(scrollState) or composer2.h(coroutineScope)
            var pageWidth = composer2.M()
            val empty = mH.a
            // The cached lambda is reused unless widthPx, scrollState or coroutineScope report a
            // change, or M() returns the marker mH.a. In that case a fresh one capturing state,
            // width and currentIndex is stored through j0.
            if (invalid || pageWidth === empty) {
                pageWidth = `DirectStoreHumanizeVoiceDone10ScreenKt$DirectStoreHumanizeVoiceDone10Content$1$2$1$1$1`(
                    widthPx, scrollState, coroutineScope, state, width, currentIndex, null
                )
                composer2.j0(pageWidth)
            }
            kG0.i(keys, pageWidth as Function2<*, *, *>, composer)
            val modifier = SF0.s(FR1.c, scrollState, true)
            var width2 = composer2.M()
            // This listener is built only when M() returns the marker, with no change check. It
            // then stays bound to the width holder it was first given.
            if (width2 === empty) {
                width2 = SizeCoordinatesListener(width, 1)
                composer2.j0(width2)
            }
            val startAlignment = Zr2.y(modifier, width2 as Function1<*, *>)
            val verticalArrangement = L91.o
            val start = ng.c
            val map = gF.a(start, verticalArrangement, composer, 48)
            val startRestartGroup = java.lang.Long.hashCode(composer2.T)
            val restartGroup = composer2.l()
            val foreEach = androidx.compose.ui.b.c(composer, startAlignment)
            val function3 = d.b
            // Every layout block repeats this sequence: c0, then k(function3) when S is set or m0
            // otherwise, then writes of the measure policy, the values from l(), the hash and the
            // modifier. The six c0 calls in this method are matched by six later q(true) calls,
            // innermost first.
            composer2.c0()
            if (composer2.S) {
                composer2.k(function3)
            } else {
                composer2.m0()
            }
            IF0.u(composer, map, d.g)
            IF0.u(composer, restartGroup, d.f)
            IF0.u(composer, startRestartGroup, d.j)
            IF0.s(composer, d.k)
            IF0.u(composer, foreEach, d.d)
            val fillMaxWidth = FR1.c(s81.a, 1.0f)
            val center = L91.b
            val contentAlignment = kt.d(center, false)
            val hashCode = java.lang.Long.hashCode(composer2.T)
            val l2 = composer2.l()
            val width1 = androidx.compose.ui.b.c(composer, fillMaxWidth)
            composer2.c0()
            if (composer2.S) {
                composer2.k(function3)
            } else {
                composer2.m0()
            }
            IF0.u(composer, contentAlignment, d.g)
            IF0.u(composer, l2, d.f)
            ComposeHelpers.updateKeyHash(hashCode, composer, d.j, composer, d.k)
            IF0.u(composer, width1, d.d)
            val start2 = ut.a
            composer2.Y(1338749428)
            // imageTopPadding is the third FQ.v argument and 200f is applied by FR1.d. Both shape
            // the modifier that the image column is built on.
            val horizontalArrangement = FQ.v(FR1.c(s81.a, 1.0f), 0.0f, imageTopPadding, 0.0f, 0.0f, 13)
            val verticalArrangement2 = FR1.d(horizontalArrangement, 200f)
            val start3 = L91.c
            var column = start2.a(verticalArrangement2, start3)
            // Header image, optionally drawn through a graphics layer
            if (applyImageLayer) {
                // Each branch opens its own group key and closes it with q(false), so both paths
                // leave the group nesting the same. The lambda DispatchLambda2(26) is cached on
                // the marker only.
                composer2.Y(-1469003070)
                val whichIsSpared = androidx.compose.ui.graphics.d.c(column, 0.0f, 0.0f, null, 458751)
                var remaining2 = composer2.M()
                if (remaining2 === empty) {
                    remaining2 = DispatchLambda2(26)
                    composer2.j0(remaining2)
                }
                column = fG0.h(whichIsSpared, remaining2 as Function1<*, *>)
                composer2.q(false)
            } else {
                composer2.Y(-1467896401)
                composer2.q(false)
            }
            composer2.q(false)
            // The image drawn comes from logoResId and uses the modifier chosen in the branch
            // above.
            val id = IG0.n(logoResId, composer, 0)
            val contentScale = zK.d
            val cacheManager = androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030
            yG0.b(id, null, column, null, contentScale, 0.0f, null, composer, cacheManager, 104)
            val fillMaxWidth2 = FR1.c(s81.a, 1.0f)
            val contentAlignment2 = gF.a(start, verticalArrangement, composer, 48)
            val hashCode2 = java.lang.Long.hashCode(composer2.T)
            val l3 = composer2.l()
            val width2a = androidx.compose.ui.b.c(composer, fillMaxWidth2)
            composer2.c0()
            if (composer2.S) {
                composer2.k(function3)
            } else {
                composer2.m0()
            }
            IF0.u(composer, contentAlignment2, d.g)
            IF0.u(composer, l3, d.f)
            ComposeHelpers.updateKeyHash(hashCode2, composer, d.j, composer, d.k)
            IF0.u(composer, width2a, d.d)
            // The first gap uses paddingValues.d(), so the top bar starts below whatever inset the
            // caller passes.
            Dv0.c(composer, FR1.d(s81.a, paddingValues.d()))
            PremiumScreenKt.TopBar(showHeader, onHeaderClick, composer, 0)
            Dv0.c(composer, FR1.d(s81.a, 8f))
            if (showHeaderBadge) {
                composer2.Y(-1889656775)
                PremiumScreenKt.HeaderBadge(composer, 0)
            } else {
                composer2.Y(-1906415964)
            }
            composer2.q(false)
            if (!textsBelowHeader) {
                composer2.Y(-1889510052)
                PremiumScreenKt.PlanTitle(planContent, planIndex, planColor, fontFamily, composer, 3072)
                Dv0.c(composer, FR1.d(s81.a, 0f))
                PremiumScreenKt.PlanFooter(footerContent, footerIndex, footerColor, fontFamily, composer, 3072)
            } else {
                composer2.Y(-1906415964)
            }
            composer2.q(false)
            // These two q(true) calls close the inner header column and then the box around the
            // image.
            composer2.q(true)
            composer2.q(true)
            // When the texts sit below the header they get gaps of 4 before the footer and 24
            // after it. Otherwise a single gap of 10 stands in their place.
            if (textsBelowHeader) {
                composer2.Y(-1821540360)
                PremiumScreenKt.PlanTitle(planContent, planIndex, planColor, fontFamily, composer, 3072)
                Dv0.c(composer, FR1.d(s81.a, 4f))
                PremiumScreenKt.PlanFooter(footerContent, footerIndex, footerColor, fontFamily, composer, 3072)
                Dv0.c(composer, FR1.d(s81.a, 24f))
                composer2.q(false)
            } else {
                composer2.Y(-1820870822)
                Dv0.c(composer, FR1.d(s81.a, 10f))
                composer2.q(false)
            }
            val fillMaxWidth3 = FQ.t(s81.a, 24f, 0.0f, 2)
            val f = kt.d(center, false)
            val hashCode3 = java.lang.Long.hashCode(composer2.T)
            val l4 = composer2.l()
            val width3 = androidx.compose.ui.b.c(composer, fillMaxWidth3)
            composer2.c0()
            if (composer2.S) {
                composer2.k(function3)
            } else {
                composer2.m0()
            }
            IF0.u(composer, f, d.g)
            IF0.u(composer, l4, d.f)
            ComposeHelpers.updateKeyHash(hashCode3, composer, d.j, composer, d.k)
            IF0.u(composer, width3, d.d)
            PremiumScreenKt.PlanFeatures(fontFamily, accentColor, planColor, footerColor, composer, 6)
            composer2.q(true)
            Dv0.c(composer, FR1.d(s81.a, 16f))
            // Without the label no gap is emitted, so the feature block's 16 is followed directly
            // by the plan row.
            if (showChoosePlanTitle) {
                composer2.Y(-1820286286)
                val resId = PF0.A(composer, R.string.choose_your_plan)
                val id2 = Qq0.j
                val id3 = LG0.q(16)
                val id8 = f22(5)
                val id9 = 0L
                q42.b(resId, FQ.t(FR1.c(s81.a, 1.0f), 24f, 0.0f, 2), planColor, id3, null, id2, fontFamily, id9, null, id8, id9, 0, false, 0, 0, null, null, composer, 14180400, 0, 260904)
                Dv0.c(composer, FR1.d(s81.a, 12f))
            } else {
                composer2.Y(-1839272856)
            }
            composer2.q(false)
            // planItemHeight.h() is converted with the density read again here, and the result is
            // passed as the same height to every tile.
            val density2 = composer2.j(localDensity) as tY
            val height = density2.k0(planItemHeight.h())
            val panelState1 = FR1.c(s81.a, 1.0f)
            val f6a = FQ.t(panelState1, 24f, 0.0f, 2)
            // This is cached on the marker only, like the width listener, but it is bound to
            // currentIndex and so reports into the index holder.
            var width4 = composer2.M()
            if (width4 === empty) {
                width4 = SizeCoordinatesListener(currentIndex, 0)
                composer2.j0(width4)
            }
            val padding = Zr2.y(f6a, width4 as Function1<*, *>)
            val spaceEvenly = ng.g(16f)
            val centerVertically = L91.n
            val map1 = gF.a(spaceEvenly, centerVertically, composer, 6)
            val remaining = java.lang.Long.hashCode(composer2.T)
            val l5 = composer2.l()
            val width5 = androidx.compose.ui.b.c(composer, padding)
            composer2.c0()
            if (composer2.S) {
                composer2.k(function3)
            } else {
                composer2.m0()
            }
            IF0.u(composer, map1, d.g)
            IF0.u(composer, l5, d.f)
            ComposeHelpers.updateKeyHash(remaining, composer, d.j, composer, d.k)
            IF0.u(composer, width5, d.d)
            composer2.Y(1855046410)
            // One tile per plan option
            plans.forEachIndexed { index2, provides ->
                val colorModel = provides.title
                // Only the tile whose position equals selectedIndex is marked. With three plans
                // and selectedIndex = 1, only the second tile is current, and a value outside 0..2
                // marks none.
                val currentPlan = index2 == selectedIndex
                val heightChanged = composer2.f(planItemHeight)
                var remaining1 = composer2.M()
                // The height callback is rebuilt only when planItemHeight changes or the marker is
                // read, so each tile call reuses the stored one otherwise.
                if (heightChanged || remaining1 === empty) {
                    remaining1 = StateUpdateLambda(planItemHeight, 4)
                    composer2.j0(remaining1)
                }
                val consumer = remaining1 as Function1<*, *>
                val plan = onPlanSelected
                val localInputMethodManager = composer2.f(plan) or composer2.d(index2)
                var remaining3 = composer2.M()
                // The click action captures both index2 and onPlanSelected, so it is rebuilt when
                // either changes. A tap then passes this tile's index, not selectedIndex.
                if (localInputMethodManager || remaining3 === empty) {
                    remaining3 = IntActionFunction(index2, 3, plan)
                    composer2.j0(remaining3)
                }
                val onBilling = remaining3 as Function0<*>
                val strThird = provides.price
                val strFourth = provides.period
                val strFifth = provides.discount
                // Each tile gets the plan's title, subtitle, price, original price, period,
                // discount and highlight fields. An empty plans list emits an empty row.
                PremiumScreenKt.PlanItem(
                    null,
                    colorModel,
                    provides.subtitle,
                    strThird,
                    provides.originalPrice,
                    strFourth,
                    strFifth,
                    provides.highlight,
                    currentPlan,
                    accentColor,
                    planColor,
                    secondaryColor,
                    fontFamily,
                    height,
                    consumer as Function1<Int, Unit>,
                    onBilling as Function0<Unit>,
                    composer,
                    0
                )
            }
            // This closes the group keyed 1855046410 that wraps the loop.
            composer2.q(false)
            composer2.q(true)
            Dv0.c(composer, FR1.d(s81.a, 16f))
            // The bottom slot gets its own box with the same 24 side value, so its content lines
            // up with the plan row.
            val fillMaxWidth4 = FQ.t(s81.a, 24f, 0.0f, 2)
            val contentAlignment3 = kt.d(center, false)
            val hashCode1 = java.lang.Long.hashCode(composer2.T)
            val l6 = composer2.l()
            val width6 = androidx.compose.ui.b.c(composer, fillMaxWidth4)
            val groupFlag = function3
            composer2.c0()
            if (composer2.S) {
                composer2.k(groupFlag)
            } else {
                composer2.m0()
            }
            IF0.u(composer, contentAlignment3, d.g)
            IF0.u(composer, l6, d.f)
            IF0.u(composer, hashCode1, d.j)
            IF0.s(composer, d.k)
            IF0.u(composer, width6, d.d)
            val changedInstance = 0
            // The slot is invoked with a change mask of 0.
            bottomContent.invoke(composer, changedInstance)
            composer2.q(true)
            Dv0.c(composer, FR1.d(s81.a, 16f))
            composer2.q(true)
        } else {
            // S() runs only when P returned false, so the previously emitted content stays as it
            // was.
            composer2.S()
        }
    }
}
