/*
 * Emits one of two Compose dialog bodies, chosen by the variant each constructor sets. Variant 0
 * shows a star image, a bold title, a description, a row of two rating options and a clickable
 * later text that calls onDismiss. Variant 1 shows a header, a swipe-handled column whose image
 * and text are keyed by pagerState.h(), a row of indicator dots with per-index click callbacks,
 * and a try now button that calls onAction. The two constructors put different objects into the
 * same fields, and invoke casts them back according to variant.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.ui.input.pointer.PointerInputEventHandler

class AppDialogContent : Function3<jF, nH, Int, Unit> {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats any value other than 0
     * the same as 1.
     */
    @JvmField val variant: Int
    @JvmField val textColor: Long
    /**
     * In variant 0 this holds the qq0 font family and is cast back before the title is drawn; in
     * variant 1 it is the list whose indices produce one dot each.
     */
    @JvmField val items: List<*>
    @JvmField val accentColor: Long
    @JvmField val onDismiss: Function0<Unit>
    @JvmField val onAction: Function0<Unit>
    /**
     * Variant 0 keeps the onConfirm callback here for the second rating option; variant 1 keeps
     * the HS1 pager state. Storing the wrong kind for the variant makes the cast in invoke throw.
     */
    @JvmField val extra: Any

    /**
     * fontFamily goes into items and onConfirm into extra, while onAction stays in its own field,
     * so the two rating options call different callbacks.
     */
    constructor(textColor: Long, fontFamily: qq0, accentColor: Long, onDismiss: Function0<Unit>, onAction: Function0<Unit>, onConfirm: Function0<Unit>) {
        variant = 0
        this.textColor = textColor
        this.items = fontFamily
        this.accentColor = accentColor
        this.onDismiss = onDismiss
        this.onAction = onAction
        this.extra = onConfirm
    }

    /**
     * The pager state goes into extra; textColor is passed to the animated text, and accentColor
     * colours the selected dot.
     */
    constructor(items: List<*>, pagerState: HS1, onDismiss: Function0<Unit>, onAction: Function0<Unit>, textColor: Long, accentColor: Long) {
        variant = 1
        this.items = items
        this.extra = pagerState
        this.onDismiss = onDismiss
        this.onAction = onAction
        this.textColor = textColor
        this.accentColor = accentColor
    }

    override fun invoke(scope: jF, composer: nH, changed: Int): Unit {
        // The infix and binds tighter than !=, so this is (changed and 0x11) != 16. Changed = 16
        // gives false; 17 or 0 give true. Both values go to P, and the body runs only when P
        // returns true.
        val hasChanges = changed and 0x11 != 16
        val changedBit = changed and 1
        val composerImpl: wu0 = composer as wu0
        when (variant) {
            0 -> {
                if (composerImpl.P(changedBit, hasChanges)) {
                    val starPainter: androidx.compose.ui.graphics.painter.a = IG0.n(R.drawable.ic_file_star, composer, 0)
                    val modifier: s81 = s81.a
                    yG0.b(starPainter, null, FR1.h(modifier, 80f), null, null, 0.0f, null, composer, androidx.compose.ui.graphics.painter.a.`$stable` or 0x1b0, 120)
                    val title: String = PF0.A(composer, R.string.are_you_enjoying_app)
                    val boldWeight: Qq0 = Qq0.j
                    val titleSize: Long = LG0.q(20)
                    val titleAlign: f22 = f22(3)
                    val textColor: Long = this.textColor
                    // This cast only holds for objects built with the first constructor. The same
                    // family is reused by the description, both rating options and the later text.
                    val fontFamily: qq0 = items as qq0
                    q42.b(title, null, textColor, titleSize, null, boldWeight, fontFamily, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, null, composer, 14180352, 0, 260906)
                    Dv0.c(composer, FR1.d(modifier, 8f))
                    val description: String = PF0.A(composer, R.string.feedback_helps_improve_desc)
                    val regularWeight: Qq0 = Qq0.g
                    val descriptionSize: Long = LG0.q(14)
                    val horizontalPadding: Float = 24f
                    // 24f is passed to FQ.t here. It is reused for the Dv0.c call after the
                    // description and for FQ.s around the later text, so changing it moves all
                    // three.
                    val descriptionModifier: v81 = FQ.t(modifier, horizontalPadding, 0.0f, 2)
                    val descriptionAlign: f22 = f22(3)
                    val accentColor: Long = this.accentColor
                    q42.b(description, descriptionModifier, accentColor, descriptionSize, null, regularWeight, fontFamily, 0L, null, descriptionAlign, 0L, 0, false, 0, 0, null, null, composer, 14180400, 0, 260904)
                    Dv0.c(composer, FR1.d(modifier, horizontalPadding))
                    val fullWidth: v81 = FR1.c(modifier, 1.0f)
                    val buttonsPadding: Float = 40f
                    // 40f is applied to the full-width row here and again to the Dv0.c calls
                    // before and after the later text.
                    val rowModifier: v81 = FQ.t(fullWidth, buttonsPadding, 0.0f, 2)
                    val rowPolicy: QG1 = PG1.a(ng.f, L91.k, composer, 6)
                    // Node setup for the row. The key hash, local map and materialized modifier
                    // are read first. After c0, either k(nodeFactory) or m0 runs, depending on the
                    // S flag. The values then go to IF0.u in the order policy, locals, key hash,
                    // IF0.s, modifier. Variant 1 repeats this sequence for each layout node.
                    val keyHash: Int = composerImpl.T.hashCode()
                    val localMap: fr1 = composerImpl.l()
                    val materialized: v81 = androidx.compose.ui.b.c(composer, rowModifier)
                    val nodeFactory = androidx.compose.ui.node.d.b
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    IF0.u(composer, rowPolicy, androidx.compose.ui.node.d.g)
                    IF0.u(composer, localMap, androidx.compose.ui.node.d.f)
                    IF0.u(composer, keyHash, androidx.compose.ui.node.d.j)
                    IF0.s(composer, androidx.compose.ui.node.d.k)
                    IF0.u(composer, materialized, androidx.compose.ui.node.d.d)
                    // Both options share textColor and the font family. The first calls onAction
                    // and the second the callback kept in extra, so swapping the constructor
                    // arguments swaps which option triggers which action.
                    RatingOptionKt.RatingOption("\ud83d\ude1f", PF0.A(composer, R.string.not_really), textColor, fontFamily, onAction, composer, 3078)
                    RatingOptionKt.RatingOption("\ud83e\udd70", PF0.A(composer, R.string.yes), textColor, fontFamily, extra as Function0<Unit>, composer, 3078)
                    // Matches the c0 above, with the two rating options emitted between them.
                    // Every c0 in this class is followed by exactly one q(true).
                    composerImpl.q(true)
                    Dv0.c(composer, FR1.d(modifier, buttonsPadding))
                    val laterText: String = PF0.A(composer, R.string.later)
                    val laterSize: Long = LG0.q(14)
                    // The later text is made clickable through KF0.p with onDismiss. It passes
                    // null where the title and description pass f22(3).
                    q42.b(laterText, FQ.s(KF0.p(modifier, false, null, onDismiss, 15), horizontalPadding, 4), accentColor, laterSize, null, boldWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 14180352, 0, 261928)
                    Dv0.c(composer, FR1.d(modifier, buttonsPadding))
                } else {
                    // Reached when P returns false; this pass emits no content.
                    composerImpl.S()
                }
            }
            else -> {
                if (composerImpl.P(changedBit, hasChanges)) {
                    val modifier: s81 = s81.a
                    val containerModifier: v81 = FR1.n(FR1.c(modifier, 1.0f), 3)
                    val pagerState: HS1 = extra as HS1
                    // currentPage is used only by mZ1.a. The image, text and dots call
                    // pagerState.h() again instead of reusing it.
                    val currentPage: Int = pagerState.h()
                    val items: List<*> = this.items
                    // The SwipeGestureHandler is kept between passes. A new one is built from
                    // items and the pager state and stored with j0 only when h reports items
                    // changed or M returns the mH.a marker; otherwise the stored one is reused.
                    val itemsChanged: Boolean = composerImpl.h(items)
                    var swipeHandler: Any? = composerImpl.M()
                    val emptyMarker: L91 = mH.a
                    if (itemsChanged || swipeHandler == emptyMarker) {
                        swipeHandler = SwipeGestureHandler(2, items, pagerState)
                        composerImpl.j0(swipeHandler)
                    }
                    val columnModifier: v81 = mZ1.a(containerModifier, currentPage, swipeHandler as PointerInputEventHandler)
                    val horizontalAlignment: vq = L91.o
                    // Column node for the whole page, opened with the same steps as the rating row
                    // and closed by the last q(true).
                    val columnPolicy: iF = gF.a(ng.c, horizontalAlignment, composer, 48)
                    val keyHash: Int = composerImpl.T.hashCode()
                    val localMap: fr1 = composerImpl.l()
                    val materialized: v81 = androidx.compose.ui.b.c(composer, columnModifier)
                    val nodeFactory = androidx.compose.ui.node.d.b
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.d.g
                    IF0.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.d.f
                    IF0.u(composer, localMap, setLocalMap)
                    val boxedKeyHash: Int = keyHash
                    val setKeyHash = androidx.compose.ui.node.d.j
                    IF0.u(composer, boxedKeyHash, setKeyHash)
                    val initKeyHash = androidx.compose.ui.node.d.k
                    IF0.s(composer, initKeyHash)
                    val setModifier = androidx.compose.ui.node.d.d
                    IF0.u(composer, materialized, setModifier)
                    // The header takes the whats_new string and onDismiss.
                    DialogUtils.DialogHeader(PF0.A(composer, R.string.whats_new), onDismiss, null, 0.0f, composer, 0, 12)
                    val smallSpacing: Float = 8f
                    Dv0.c(composer, FR1.d(modifier, smallSpacing))
                    val boxModifier: v81 = FR1.c(modifier, 1.0f)
                    // This box holds the animated image. Its node follows the same steps, except
                    // the key hash goes through Strings2.updateKeyHash with the key-hash and init
                    // setters instead of separate IF0.u and IF0.s calls.
                    val boxPolicy: L41 = kt.d(L91.f, false)
                    val boxKeyHash: Int = composerImpl.T.hashCode()
                    val boxLocalMap: fr1 = composerImpl.l()
                    val boxMaterialized: v81 = androidx.compose.ui.b.c(composer, boxModifier)
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    IF0.u(composer, boxPolicy, setMeasurePolicy)
                    IF0.u(composer, boxLocalMap, setLocalMap)
                    Strings2.updateKeyHash(boxKeyHash, composer, setKeyHash, composer, initKeyHash)
                    IF0.u(composer, boxMaterialized, setModifier)
                    // The image content is keyed by pagerState.h() with the label whats_new_image.
                    // SwitchFunction4 receives the whole items list, not a single entry.
                    androidx.compose.animation.a.b(pagerState.h(), null, null, null, "whats_new_image", null, PF0.x(-1990262597, composer, SwitchFunction4(items, 3)), composer, 1597440, 46)
                    // Closes the box; the column stays open.
                    composerImpl.q(true)
                    Dv0.c(composer, FR1.d(modifier, 24f))
                    val humanizerPainter: androidx.compose.ui.graphics.painter.a = IG0.n(R.drawable.ic_humanizer_fill, composer, 0)
                    val iconColor: Long = WF0.e(composer, R.color.color_daynight_black)
                    val iconTint: Cr = Cr(iconColor, 5)
                    val contentScale: ZD = zK.g
                    // The icon is drawn with 32f, tinted with color_daynight_black through Cr and
                    // passed zK.g.
                    yG0.b(humanizerPainter, null, FR1.h(modifier, 32f), null, contentScale, 0.0f, iconTint, composer, androidx.compose.ui.graphics.painter.a.`$stable` or 0x61b0, 40)
                    Dv0.c(composer, FR1.d(modifier, smallSpacing))
                    val page: Int = pagerState.h()
                    val textModifier: v81 = FR1.c(modifier, 1.0f)
                    val list: List<*> = items
                    // The text content gets the same h() key with the label whats_new_text, plus
                    // textColor through AnimatedItemContent.
                    androidx.compose.animation.a.b(page, textModifier, null, null, "whats_new_text", null, PF0.x(-554589259, composer, AnimatedItemContent(list, textColor)), composer, 1597488, 44)
                    Dv0.c(composer, FR1.d(modifier, 16f))
                    // Indicator row, opened with the same steps as the box.
                    val indicatorPolicy: QG1 = PG1.a(ng.e, L91.l, composer, 54)
                    val indicatorKeyHash: Int = composerImpl.T.hashCode()
                    val indicatorLocalMap: fr1 = composerImpl.l()
                    val indicatorMaterialized: v81 = androidx.compose.ui.b.c(composer, modifier)
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    IF0.u(composer, indicatorPolicy, setMeasurePolicy)
                    IF0.u(composer, indicatorLocalMap, setLocalMap)
                    Strings2.updateKeyHash(indicatorKeyHash, composer, setKeyHash, composer, initKeyHash)
                    IF0.u(composer, indicatorMaterialized, setModifier)
                    // This Y and the q(false) after the loop bracket all the dots. Each branch
                    // inside the loop also pairs its own Y with a q(false).
                    composerImpl.Y(1560888183)
                    // One dot per index of items. An empty list emits no dots, but the row is
                    // still opened and closed.
                    val iterator: IntIterator = list.indices.iterator()
                    var state: HS1 = pagerState
                    while (iterator.hasNext()) {
                        val index: Int = iterator.nextInt()
                        // Each dot gets 2f from FQ.t, then 36f from FR1.l when its index equals
                        // state.h() and 10f otherwise, then 8f from FR1.d. With three items and
                        // h() = 1, the values are 10f, 36f, 10f.
                        val dotModifier: v81 = Fz1.h(FR1.d(FR1.l(FQ.t(modifier, 2f, 0.0f, 2), if (index == state.h()) 36f else 10f), smallSpacing), LG1.a)
                        val dotColor: Long
                        // The selected dot uses accentColor. Other dots read
                        // color_daynight_black30 between their Y and q(false), so that lookup
                        // stays inside the group.
                        if (index == state.h()) {
                            composerImpl.Y(628375464)
                            composerImpl.q(false)
                            dotColor = accentColor
                        } else {
                            composerImpl.Y(628464806)
                            dotColor = WF0.e(composer, R.color.color_daynight_black30)
                            composerImpl.q(false)
                        }
                        val dotBackground: v81 = FF0.b(dotModifier, dotColor, NF0.b)
                        // The click callback is remembered per dot. A new ListStateProvider(index,
                        // state, 3) is stored with j0 when d reports the index changed or M
                        // returns the marker; otherwise the stored one is reused.
                        val indexChanged: Boolean = composerImpl.d(index)
                        var onDotClick: Any? = composerImpl.M()
                        val currentState: HS1
                        if (!indexChanged && onDotClick != emptyMarker) {
                            currentState = state
                        } else {
                            currentState = state
                            onDotClick = ListStateProvider(index, currentState, 3)
                            composerImpl.j0(onDotClick)
                        }
                        // The dot is made clickable through KF0.p with that callback and passed to
                        // kt.a.
                        kt.a(KF0.p(dotBackground, false, null, onDotClick as Function0<Unit>, 15), composer, 0)
                        state = currentState
                    }
                    // q(false) closes the Y group around the loop, then q(true) closes the
                    // indicator row.
                    composerImpl.q(false)
                    composerImpl.q(true)
                    Dv0.c(composer, FR1.d(modifier, 40f))
                    // The try now button calls onAction, the same callback as the first rating
                    // option in variant 0.
                    PrimaryButtonKt.PrimaryButton(PF0.A(composer, R.string.try_now), onAction, null, null, false, composer, 0, 60)
                    // Closes the column opened before the header.
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }
        }
        return Unit
    }
}
