/*
 * Compose content lambda that lays out a sheet as one column. The column holds a header row with
 * the expand toggle and a close icon, then a title row with an icon and heading text, then an item
 * section. When expanded is true, that section shows one selected item in detail; otherwise it
 * shows the full list, a divider and a further control wired to onItemClick. Every captured value
 * comes from the constructor and is only read during invoke. Each of the three layout nodes is
 * emitted with the same setup sequence, reusing the same node factory and setters.
 */
package unnamed;

import java.util.List;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.aidetector.result.compose.ExplanationBottomSheetKt;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetectorResultContent implements Function2 {
    public final float fillFraction;
    public final int itemCount;
    public final boolean expanded;
    public final List items;
    public final int selectedIndex;
    public final VJ itemHost;
    public final Function0 onItemClick;
    public final Function0 onItemEdit;
    public final Function0 onItemRemove;
    public final int rowIndex;
    public final Function1 onRowSelected;
    public final Function1 onToggle;
    public final long accentColor;
    public final Function0 onButtonClick;
    public final long textColor;

    /**
     * The item section is gated by itemCount rather than by items.size(). In expanded mode
     * selectedIndex is used as an index into items, so it must lie within the list in that case.
     */
    public DetectorResultContent(float fillFraction, int itemCount, boolean expanded, List items, int selectedIndex, VJ itemHost, Function0 onItemClick, Function0 onItemEdit, Function0 onItemRemove, int rowIndex, Function1 onRowSelected, Function1 onToggle, long accentColor, Function0 onButtonClick, long textColor) {
        this.fillFraction = fillFraction;
        this.itemCount = itemCount;
        this.expanded = expanded;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.itemHost = itemHost;
        this.onItemClick = onItemClick;
        this.onItemEdit = onItemEdit;
        this.onItemRemove = onItemRemove;
        this.rowIndex = rowIndex;
        this.onRowSelected = onRowSelected;
        this.onToggle = onToggle;
        this.accentColor = accentColor;
        this.onButtonClick = onButtonClick;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        nH composer = (nH) obj;
        int intValue = ((Integer) obj2).intValue();
        // Only the low two bits of the changed flags matter here. For example, a value of 2 gives
        // (2 & 3) == 2 and so false, while 0 or 3 gives true; changedBit keeps just bit 0.
        boolean shouldCompose = (intValue & 3) != 2;
        int changedBit = intValue & 1;
        wu0 composerImpl = (wu0) composer;
        // Composes the content only when the changed flags require it; otherwise skips.
        if (composerImpl.P(changedBit, shouldCompose)) {
            s81 modifierCompanion = s81.a;
            // fillFraction is passed into the column's modifier chain, so the sheet's height share
            // is driven by the caller's value.
            v81 column = FR1.e(FR1.c(modifierCompanion, 1.0f), 0.0f, this.fillFraction, 1);
            // This 16 is reused below for the spacer after the header and for the divider inset,
            // so changing it moves all three together.
            float padding = 16;
            v81 paddingFromBorder = FQ.v(FQ.t(column, padding, 0.0f, 2), 0.0f, 12, 0.0f, padding, 5);
            iF measureColumn = gF.a(ng.c, L91.n, composer, 0);
            // The composer's long value is folded to an int with Long.hashCode, boxed, and stored
            // on the node through the key-hash setter below; the same step is repeated for each
            // nested row.
            int keyHash = Long.hashCode(composerImpl.T);
            fr1 locals = composerImpl.l();
            v81 modifiers = androidx.compose.ui.b.c(composer, paddingFromBorder);
            iH.F8.getClass();
            // The node factory and the setters fetched here are shared by the column and both
            // rows. The factory is passed to k only on the branch where S is true.
            Function0 nodeFactory = androidx.compose.ui.node.d.b;
            composerImpl.c0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.m0();
            }
            Function2 measurePolicySetter = androidx.compose.ui.node.d.g;
            IF0.u(composer, measureColumn, measurePolicySetter);
            Function2 localsSetter = androidx.compose.ui.node.d.f;
            IF0.u(composer, locals, localsSetter);
            Integer boxedKeyHash = keyHash;
            Function2 keyHashSetter = androidx.compose.ui.node.d.j;
            IF0.u(composer, boxedKeyHash, keyHashSetter);
            Function1 nodeUpdater = androidx.compose.ui.node.d.k;
            IF0.s(composer, nodeUpdater);
            Function2 modifierSetter = androidx.compose.ui.node.d.d;
            IF0.u(composer, modifiers, modifierSetter);

            // Header row: view mode toggle and close button.
            v81 fillMaxWidth = FR1.c(modifierCompanion, 1.0f);
            wq alignCenterVertically = L91.l;
            QG1 measureRow = PG1.a(ng.f, alignCenterVertically, composer, 54);
            int keyHash2 = Long.hashCode(composerImpl.T);
            fr1 locals2 = composerImpl.l();
            v81 modifiers2 = androidx.compose.ui.b.c(composer, fillMaxWidth);
            composerImpl.c0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.m0();
            }
            IF0.u(composer, measureRow, measurePolicySetter);
            IF0.u(composer, locals2, localsSetter);
            f.w(keyHash2, composer, keyHashSetter, composer, nodeUpdater);
            IF0.u(composer, modifiers2, modifierSetter);
            Function1 onToggle = this.onToggle;
            boolean isExpanded = this.expanded;
            // The same expanded flag that the toggle displays also picks the detail or list branch
            // further down, so both always agree on one composition pass.
            ExplanationBottomSheetKt.ExpandToggle(isExpanded, onToggle, composer, 0);
            Painter closeIconPainter = IG0.n(R.drawable.ic_close_white, composer, 0);
            Cr closeIconTint = new Cr(this.accentColor, 5);
            ZD alignCenter = zK.g;
            v81 closeIconSize = FR1.h(modifierCompanion, 32);
            float iconSize = 24;
            // The close icon sits in a box 32 wide, and its click handler is onButtonClick. The 24
            // passed here is also reused as the magnifier icon's size.
            v81 clickableModifier = QF0.d(closeIconSize, false, iconSize, this.onButtonClick, composer, 1);
            int painterStable = Painter.$stable;
            // The content description is null, and the tint is built from accentColor.
            yG0.b(closeIconPainter, null, clickableModifier, null, alignCenter, 0.0f, closeIconTint, composer, painterStable | 0x6030, 40);
            composerImpl.q(true);
            Dv0.c(composer, FR1.d(modifierCompanion, padding));

            // Title row: icon and heading text.
            QG1 measureRow2 = PG1.a(ng.a, alignCenterVertically, composer, 48);
            int keyHash3 = Long.hashCode(composerImpl.T);
            fr1 locals3 = composerImpl.l();
            v81 modifiers3 = androidx.compose.ui.b.c(composer, modifierCompanion);
            composerImpl.c0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.m0();
            }
            IF0.u(composer, measureRow2, measurePolicySetter);
            IF0.u(composer, locals3, localsSetter);
            f.w(keyHash3, composer, keyHashSetter, composer, nodeUpdater);
            IF0.u(composer, modifiers3, modifierSetter);
            Painter magnifyPainter = IG0.n(R.drawable.ic_magnify_gradient_2, composer, 0);
            L91 alignCenter2 = zK.b;
            yG0.b(magnifyPainter, null, FR1.h(modifierCompanion, iconSize), null, alignCenter2, 0.0f, null, composer, painterStable | 0x61b0, 104);
            Dv0.c(composer, FR1.l(modifierCompanion, 8));
            String whyMightReadAsAi = PF0.A(composer, R.string.why_might_read_as_ai);
            qq0 titleFont = Ae1.a;
            Qq0 titleWeight = Qq0.j;
            long size16 = LG0.q(16);
            // The heading uses textColor at size 16, with the weight and font chosen just above.
            // The remaining arguments are defaults and packed flags.
            q42.b(whyMightReadAsAi, null, this.textColor, size16, null, titleWeight, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 14180352, 0, 261930);
            composerImpl.q(true);

            // When itemCount is zero, nothing is emitted after the title row. The branch still
            // makes a Y call, so every path pairs each Y with exactly one later q(false).
            int itemsSize = this.itemCount;
            if (itemsSize > 0) {
                composerImpl.Y(2029029588);
                List items = this.items;
                VJ itemState = this.itemHost;
                Function0 onItemClick = this.onItemClick;
                if (isExpanded) {
                    composerImpl.Y(2029032874);
                    int selectedPosition = this.selectedIndex;
                    // items.get throws IndexOutOfBoundsException if selectedIndex is outside the
                    // list, so callers must keep it in range whenever expanded is true.
                    a9 item = (a9) items.get(selectedPosition);
                    if (!(1.0f > 0.0)) {
                        mL0.a("invalid weight; must be greater than zero");
                    }
                    // A weight of 1.0 with false is handed to the detail or the list. The guard
                    // above can never fire because the literal is positive.
                    hU0 weight = new hU0(1.0f, false);
                    // The detail receives the item, its position and the total itemCount, for
                    // example position 2 of 5, along with the edit and remove callbacks.
                    ExplanationBottomSheetKt.ExplanationDetail(item, selectedPosition, itemsSize, itemState, onItemClick, this.onItemEdit, this.onItemRemove, weight, composer, 0);
                    composerImpl.q(false);
                } else {
                    composerImpl.Y(2029543289);
                    if (!(1.0f > 0.0)) {
                        mL0.a("invalid weight; must be greater than zero");
                    }
                    hU0 weight = new hU0(1.0f, false);
                    // The list receives every item plus rowIndex and onRowSelected. rowIndex is
                    // independent of selectedIndex, which only the expanded branch uses.
                    ExplanationBottomSheetKt.ExplanationList(items, this.rowIndex, itemState, this.onRowSelected, weight, composer, 0);
                    kt.a(FF0.b(FR1.d(QG0.g(modifierCompanion, new Fh0(padding)), 1), WF0.e(composer, R.color.hairline_gray), NF0.b), composer, 0);
                    Dv0.c(composer, FR1.d(modifierCompanion, 15));
                    ja2.a(onItemClick, null, true, false, composer, 3456, 2);
                    composerImpl.q(false);
                }
            } else {
                composerImpl.Y(2023174618);
            }
            composerImpl.q(false);
            composerImpl.q(true);
        } else {
            composerImpl.S();
        }
        // Unit is returned on both the compose and the skip paths.
        return Unit.INSTANCE;
    }
}
