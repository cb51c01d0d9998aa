/*
 * Runs one of three bodies chosen by kind: 0 lays out a trial information screen, 1 shows a SKU
 * list or pill picker for a Premium12PricingMode, and any other value shows
 * KeyboardIntroDialogContent. Each call gets a payload in p1, the composer in p2 and an Int
 * bitmask in p3, and composerImpl.P decides whether the body runs or S() is called instead. The
 * six fields are untyped slots whose meaning depends on kind and on which constructor filled them,
 * so each branch casts them as it needs. Callback objects are read back with M() and built anew,
 * then passed to j0, only when M() returns the mH.a marker or a change check on their inputs is
 * true.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstore12.DirectStorePremium12Composables
import ai.fenribex.grammargpt.feature.directstore.directstore12.Premium12PricingMode
import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardIntroDialogKt

class PremiumComposable : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Holds a TrialInfoState for kind 0, a PremiumUiState for kind 1 and the Float callback for
     * other kinds.
     */
    val context: Any?
    val onPolicies: Function<*>
    /**
     * Kind 0 casts it to the Terms click callback, kind 1 to the pills selection callback, other
     * kinds to dV1 as the progress source.
     */
    val onTerms: Any?
    val onClose: Any?
    val onDismiss: Function0<Unit>
    /**
     * Chooses the branch of invoke; the second constructor always sets 1, the first takes any
     * value.
     */
    val kind: Int

    /**
     * Fields are filled crosswise: the onPolicies argument goes to the onDismiss field, onTerms to
     * onClose, onDismiss to onPolicies and onClose to onTerms. In invoke, the onTerms argument
     * therefore drives the close icon, the onClose argument handles Terms clicks for kind 0 and is
     * read as the dV1 progress by other kinds.
     */
    constructor(
        context: Any?,
        onPolicies: Function0<Unit>,
        onTerms: Function0<Unit>,
        onDismiss: Function0<Unit>,
        onClose: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.context = context
        this.onDismiss = onPolicies
        this.onClose = onTerms
        this.onPolicies = onDismiss
        this.onTerms = onClose
    }

    /**
     * Colors sit in onClose and the two selection callbacks in onPolicies and onTerms; onPolicies
     * holds a Function1 here but a Function0 from the first constructor, hence its Function<*>
     * type.
     */
    constructor(
        uiState: PremiumUiState,
        colors: Premium12Colors,
        onListSelect: Function1<*, Unit>,
        onPillsSelect: Function1<*, Unit>,
        onDismissAction: Function0<Unit>,
    ) {
        this.kind = 1
        this.context = uiState
        this.onClose = colors
        this.onPolicies = onListSelect
        this.onTerms = onPillsSelect
        this.onDismiss = onDismissAction
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        // Compared by identity with whatever M() returns to decide whether a callback must be
        // created and handed to j0.
        val empty = mH.a
        when (this.kind) {
            0 -> {
                val innerPadding = p1 as Om1
                val composer = p2 as nH
                // A non-Int p3 throws ClassCastException; it is copied into a var so bits for p1
                // can be added.
                var changed = p3 as Int
                // When bits 1 and 2 are both clear, f(innerPadding) adds 4 if true, else 2.
                // Example: p3 = 16 with f false gives 18, and 18 and 0x13 is 18, so P gets false
                // as its second argument; p3 = 0 with f true gives 4, which gives true.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as wu0).f(innerPadding)) 4 else 2
                }
                val composerImpl = composer as wu0
                // Runs the content unless the composer allows skipping it
                if (composerImpl.P(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = s81.a
                    val paddedModifier = FQ.q(FR1.c, innerPadding)
                    val insets = vq0.n(composer)
                    val columnModifier = SF0.s(PG0.o(paddedModifier, CW0(insets.l, 0xf or 0x10)), SF0.r(composer), true)
                    val columnPolicy = gF.a(ng.c, L91.o, composer, 48)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = androidx.compose.ui.b.c(composer, columnModifier)
                    val nodeFactory = androidx.compose.ui.node.d.b
                    // Emits the column layout node
                    composerImpl.c0()
                    // The same c0, k-or-m0 choice on S, then IF0 setter sequence recurs for the
                    // close box and the links row, reusing nodeFactory and the setter values
                    // fetched below.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.d.g
                    IF0.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.d.f
                    IF0.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.d.j
                    IF0.u(composer, columnKeyHash, setKeyHash)
                    val applyKeyHash = androidx.compose.ui.node.d.k
                    IF0.s(composer, applyKeyHash)
                    val setModifier = androidx.compose.ui.node.d.d
                    IF0.u(composer, columnMaterialized, setModifier)
                    // Throws ClassCastException unless context holds a TrialInfoState, so kind 0
                    // needs the first constructor with such a context.
                    val screen = this.context as TrialInfoState
                    val closeConfig = screen.closeConfig
                    // Close is hidden only when closeConfig exists and isVisible() returns false;
                    // a null closeConfig shows it.
                    val hideClose = if (closeConfig != null) closeConfig.isVisible() == false else false
                    if (!hideClose) {
                        composerImpl.Y(-1102774225)
                        // 24 goes both to FQ.v for the close box and to FR1.h on the icon's
                        // modifier.
                        val closeSize = 24f
                        val closeBoxModifier = FQ.v(FR1.c(modifier, 1.0f), 0.0f, 8f, closeSize, 0.0f, 9)
                        val boxPolicy = kt.d(L91.g, false)
                        val boxKeyHash = composerImpl.T.hashCode()
                        val boxLocals = composerImpl.l()
                        val boxMaterialized = androidx.compose.ui.b.c(composer, closeBoxModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.m0()
                        }
                        IF0.u(composer, boxPolicy, setMeasurePolicy)
                        IF0.u(composer, boxLocals, setLocals)
                        f.w(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                        IF0.u(composer, boxMaterialized, setModifier)
                        // The click handler is the onClose field, filled by the first constructor
                        // from its onTerms argument.
                        yG0.b(
                            IG0.n(R.drawable.ic_small_close, composer, 0), null,
                            KF0.p(FR1.h(modifier, closeSize), false, null, this.onClose as Function0<Unit>, 15),
                            null, null, 0.0f, null, composer,
                            androidx.compose.ui.graphics.painter.a.`$stable` or 0x30, 120
                        )
                        composerImpl.q(true)
                        composerImpl.q(false)
                    } else {
                        // With the close row hidden, Dv0.c receives a modifier built with 52 in
                        // its place.
                        composerImpl.Y(-1102136648)
                        Dv0.c(composer, FR1.d(modifier, 52f))
                        composerImpl.q(false)
                    }
                    // 44 is passed to the spacer before the title, to TrialTimeline's FQ.v padding
                    // and to the links row's FQ.v padding.
                    val sectionSpacing = 44f
                    Dv0.c(composer, FR1.d(modifier, sectionSpacing))
                    val title = PF0.A(composer, R.string.in_how_your_trial_will_work)
                    val titleColor = WF0.e(composer, R.color.black)
                    val titleSize = LG0.q(40)
                    val titleWeight = Qq0.l
                    val titleLineHeight = LG0.q(48)
                    val titleModifier = FQ.t(FR1.c(modifier, 1.0f), 24f, 0.0f, 2)
                    // 32 is used for the title's FQ.v padding, on both sides of the timeline and
                    // for the links row.
                    val contentPadding = 32f
                    q42.b(
                        title, FQ.v(titleModifier, 0.0f, contentPadding, 0.0f, 0.0f, 13), titleColor, titleSize, null,
                        titleWeight, null, 0L, null, f22(3), titleLineHeight, 0, false, 0, 0, null, null, composer,
                        1597488, 48, 258984
                    )
                    TrialTimelineKt.TrialTimeline(
                        FQ.v(FR1.c(modifier, 1.0f), contentPadding, sectionSpacing, contentPadding, 0.0f, 8),
                        composer, 0
                    )
                    val linksModifier = FQ.v(
                        FQ.t(FR1.c(modifier, 1.0f), contentPadding, 0.0f, 2), 0.0f, sectionSpacing, 0.0f, 0.0f, 13
                    )
                    val rowPolicy = PG1.a(ng.f, L91.l, composer, 54)
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val rowMaterialized = androidx.compose.ui.b.c(composer, linksModifier)
                    // Emits the row holding the policy and terms links
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    IF0.u(composer, rowPolicy, setMeasurePolicy)
                    IF0.u(composer, rowLocals, setLocals)
                    f.w(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    IF0.u(composer, rowMaterialized, setModifier)
                    val policies = PF0.A(composer, R.string.in_policies)
                    val policiesColor = WF0.e(composer, R.color.black_60)
                    val policiesSize = LG0.q(16)
                    // Policies clicks run the onPolicies field, which the first constructor fills
                    // from its onDismiss argument.
                    q42.b(
                        policies, KF0.p(modifier, false, null, this.onPolicies as Function0<Unit>, 15), policiesColor,
                        policiesSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        24576, 0, 262120
                    )
                    val terms = PF0.A(composer, R.string.in_terms)
                    val termsColor = WF0.e(composer, R.color.black_60)
                    val termsSize = LG0.q(16)
                    // Terms clicks run the onTerms field, holding the first constructor's onClose
                    // argument.
                    q42.b(
                        terms, KF0.p(modifier, false, null, this.onTerms as Function0<Unit>, 15), termsColor,
                        termsSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        24576, 0, 262120
                    )
                    composerImpl.q(true)
                    val subscriptionTerm = PF0.A(composer, R.string.in_subscription_term)
                    val subscriptionColor = WF0.e(composer, R.color.black)
                    val subscriptionSize = LG0.q(12)
                    val subscriptionModifier = FR1.c(modifier, 1.0f)
                    // 10 goes to FQ.v for both the subscription text and the embedded view.
                    val smallSpacing = 10f
                    q42.b(
                        subscriptionTerm, FQ.v(subscriptionModifier, 0.0f, smallSpacing, 0.0f, 0.0f, 13),
                        subscriptionColor, subscriptionSize, null, titleWeight, null, 0L, null, f22(3), 0L, 0, false,
                        0, 0, null, null, composer, 1597488, 0, 261032
                    )
                    val viewModifier = FQ.v(
                        FQ.t(FR1.c(modifier, 1.0f), 29f, 0.0f, 2), 0.0f, smallSpacing, 0.0f, 0.0f, 13
                    )
                    // The factory takes no inputs, so it is built only when M() returns the mH.a
                    // marker.
                    var factory = composerImpl.M()
                    if (factory === empty) {
                        factory = ViewFactoryLambda(24)
                        composerImpl.j0(factory)
                    }
                    // Plain or evaluates both h(screen) and f(onDismiss) every time, even when the
                    // first is true; a true result forces a new ViewUpdateLambda carrying the
                    // current screen and onDismiss field.
                    val updateChanged = composerImpl.h(screen) or composerImpl.f(this.onDismiss)
                    var update = composerImpl.M()
                    if (updateChanged || update === empty) {
                        update = ViewUpdateLambda(22, screen, this.onDismiss)
                        composerImpl.j0(update)
                    }
                    androidx.compose.ui.viewinterop.d.a(
                        factory as Function1<*, *>, viewModifier, update as Function1<*, *>, composer, 54, 0
                    )
                    // Ends the column begun before the close row; the embedded view is its last
                    // child.
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }

            1 -> {
                // p1 must be a Premium12PricingMode; its ordinal, not the object, is passed to d
                // to set the change bits.
                val mode = p1 as Premium12PricingMode
                val composer = p2 as nH
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as wu0).d(mode.ordinal)) 4 else 2
                }
                val composerImpl = composer as wu0
                if (composerImpl.P(changed and 1, (changed and 0x13) != 18)) {
                    val ordinal = mode.ordinal
                    val colors = this.onClose as Premium12Colors
                    val uiState = this.context as PremiumUiState
                    // Ordinal 0 shows SkuList with the onPolicies field, ordinal 1 shows SkuPills
                    // with onTerms; each wraps its selector and the onDismiss field in a
                    // SelectionLambda tagged with the same index.
                    when (ordinal) {
                        0 -> {
                            composerImpl.Y(449732096)
                            val onSelect = this.onPolicies as Function1<*, *>
                            val selectChanged = composerImpl.f(onSelect)
                            var selectCallback = composerImpl.M()
                            // Rebuilt only when f(onSelect) is true or M() returns the marker; the
                            // onDismiss field is not part of the check, so a new onDismiss alone
                            // keeps the stored callback.
                            if (selectChanged || selectCallback === empty) {
                                selectCallback = SelectionLambda(0, this.onDismiss, onSelect)
                                composerImpl.j0(selectCallback)
                            }
                            DirectStorePremium12Composables.SkuList(
                                uiState, colors, selectCallback as Function1<Any?, Unit>, composer, 0
                            )
                            composerImpl.q(false)
                        }

                        1 -> {
                            composerImpl.Y(449744188)
                            val onSelect = this.onTerms as Function1<*, *>
                            val selectChanged = composerImpl.f(onSelect)
                            var selectCallback = composerImpl.M()
                            if (selectChanged || selectCallback === empty) {
                                selectCallback = SelectionLambda(1, this.onDismiss, onSelect)
                                composerImpl.j0(selectCallback)
                            }
                            DirectStorePremium12Composables.SkuPills(
                                uiState, colors, selectCallback as Function1<Any?, Unit>, composer, 0
                            )
                            composerImpl.q(false)
                        }

                        else -> {
                            // Any further ordinal calls Y and q(false) before throwing
                            // NoWhenBranchMatchedException.
                            composerImpl.Y(449730105)
                            composerImpl.q(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    composerImpl.S()
                }
            }

            else -> {
                // p1 is only type-checked as jF and never read; no bits are added for it, and the
                // skip test masks 0x11 against 16.
                p1 as jF
                val composer = p2 as nH
                val changed = p3 as Int
                val composerImpl = composer as wu0
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    // Progress is read from dV1.value on every run; a non-Number value throws
                    // ClassCastException. Example: an Int value 1 becomes 1.0f.
                    val progress = ((this.onTerms as dV1).value as Number).toFloat()
                    // After the Float callback come the onDismiss, onClose and onPolicies fields,
                    // which are the first constructor's onPolicies, onTerms and onDismiss
                    // arguments.
                    KeyboardIntroDialogKt.KeyboardIntroDialogContent(
                        progress, this.context as Function1<Float, Unit>,
                        this.onDismiss, this.onClose as Function0<Unit>, this.onPolicies as Function0<Unit>, composer, 0
                    )
                } else {
                    composerImpl.S()
                }
            }
        }
        return Unit
    }
}
