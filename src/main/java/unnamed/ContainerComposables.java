/*
 * Composable helpers. Container draws caller content inside a background column.
 * ContainerWithContent fills in a default modifier and colors, then delegates to Container.
 * SelectableChip draws a clickable row with an optional leading icon and a text label. Each
 * function builds a dirty bitmask from changed, runs or skips its body, emits layout nodes through
 * the composer, and stores a restart lambda with its arguments on the scope returned by s().
 */
package unnamed;

import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.ui.window.SecureFlagPolicy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ContainerComposables {
    /**
     * Used when bit 1 of ContainerWithContent's defaults is set; its last two arguments are
     * contentColor passed through DE.b with 0.38f.
     */
    public static final ContainerColors colors;

    static {
        SecureFlagPolicy secureflagpolicy = SecureFlagPolicy.Inherit;
        eI windowDefaults = androidx.compose.ui.window.d.a;
        SecureFlagPolicy secureflagpolicy1 = SecureFlagPolicy.Inherit;
        SecureFlagPolicy secureflagpolicy2 = SecureFlagPolicy.Inherit;
        long contentColor;
        colors = new ContainerColors(DE.d, contentColor = DE.b, contentColor, DE.b(contentColor, 0.38f), DE.b(contentColor, 0.38f));
    }

    /**
     * Each parameter owns a 3-bit slot in changed and dirty: 0x6 for containerColors, 0x30 for
     * modifier, 0x180 for content. A zero slot means the caller gave no information, so the value
     * is compared here and 4, 32 or 256 (different) or 2, 16 or 128 (same) is stored.
     */
    public static final void Container(ContainerColors containerColors, v81 modifier, androidx.compose.runtime.internal.a content, nH composer, int changed) {
        wu0 composerImpl = (wu0) composer;
        composerImpl.a0(-527864079);
        // Collect which parameters changed since the last composition
        int dirty;
        if ((changed & 0x6) == 0x0) {
            dirty = (composerImpl.f(containerColors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0x0) {
            dirty |= (composerImpl.f(modifier) ? 32 : 16);
        }
        if ((changed & 0x180) == 0x0) {
            dirty |= (composerImpl.h(content) ? 256 : 128);
        }
        // 0x92 is 2 + 16 + 128, the "same" code of all three slots with bit 0 clear; P gets bit 0
        // and whether the masked bits differ from it, and when it returns false S() is called
        // instead of the body.
        if (composerImpl.P(dirty & 1, (dirty & 0x93) != 0x92)) {
            // The containerElevation and corner-radius shape go onto the incoming modifier before
            // the container color background, and the intrinsic-size, padding and SF0.s steps are
            // chained after it.
            v81 background = FF0.b(BA1.w(modifier, ContainerTokens.containerElevation, LG1.b(ContainerTokens.containerCornerRadius), 0L, 0L, 28), containerColors.containerColor, NF0.b);
            IntrinsicSize size = IntrinsicSize.Max;
            v81 scrollable = SF0.s(FQ.t(background.then(new AN0(size, androidx.compose.ui.platform.p.a)), 0.0f, ContainerTokens.containerVerticalPadding, 1), SF0.r(composerImpl),
                    true);
            // Moves content's 0x180 bits up into 0x1C00, and the shift by 6 below brings them to
            // 0x30; a content "same" code of 128 becomes 1024 and then 16.
            int contentFlags = dirty << 3 & 0x1C00;
            iF measurePolicy = gF.a(ng.c, L91.n, composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.T);
            fr1 localMap = composerImpl.l();
            v81 materialized = androidx.compose.ui.b.c(composerImpl, scrollable);
            iH.F8.getClass();
            Function0 constructor = androidx.compose.ui.node.d.b;
            // c0 starts the node. When the composer's S flag is set, a new node is built with
            // constructor; otherwise m0 is called. The IF0 calls then set measure policy, local
            // map, key hash and modifier, and q(true) closes the node after content runs.
            composerImpl.c0();
            if (composerImpl.S) {
                composerImpl.k(constructor);
            } else {
                composerImpl.m0();
            }
            IF0.u(composerImpl, measurePolicy, androidx.compose.ui.node.d.g);
            IF0.u(composerImpl, localMap, androidx.compose.ui.node.d.f);
            IF0.u(composerImpl, hashCode, androidx.compose.ui.node.d.j);
            IF0.s(composerImpl, androidx.compose.ui.node.d.k);
            IF0.u(composerImpl, materialized, androidx.compose.ui.node.d.d);
            content.invoke(jF.a, composerImpl, Integer.valueOf(contentFlags >> 6 & 0x70 | 6));
            composerImpl.q(true);
        }
        else {
            composerImpl.S();
        }
        // s() may return null; otherwise d receives a lambda holding the original changed value
        // and the same arguments.
        qB1 scope = composerImpl.s();
        if (scope != null) {
            scope.d = new ContainerRestartLambda(changed, 6, containerColors, modifier, content);
        }
    }

    /**
     * Bit 0 of defaults means modifier was omitted and bit 1 means containerColors was omitted. An
     * omitted slot is marked 6 or 0x30 without comparing the value, while content is always
     * compared.
     */
    public static final void ContainerWithContent(v81 modifier, ContainerColors containerColors, Function1 content, nH composer, int changed, int defaults) {
        wu0 composerImpl = (wu0) composer;
        composerImpl.a0(-625529233);
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        }
        else {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        }
        int colorsDefault = defaults & 2;
        int dirtyAll = (colorsDefault != 0 ? dirty | 0x30 : dirty | (composerImpl.f(containerColors) ? 32 : 16)) | (composerImpl.h(content) ? 256 : 128);
        if (composerImpl.P(dirtyAll & 1, (dirtyAll & 0x93) != 0x92)) {
            // Defaults are substituted only when the body runs, so the skip path leaves the
            // parameters as passed.
            if (modifierDefault != 0) {
                modifier = s81.a;
            }
            if (colorsDefault != 0) {
                containerColors = ContainerComposables.colors;
            }
            // Container orders its slots differently, so bits are remapped: the modifier slot 0x6
            // shifts left 3 to 0x30 and the colors slot 0x30 shifts right 3 to 0x6. For example,
            // modifier 4 becomes 32 and colors 16 becomes 2. The content slot is fixed at 0x180,
            // and content is wrapped by PF0.x around ContainerContentLambda.
            Container(containerColors, modifier, PF0.x(-250345048, composerImpl, new ContainerContentLambda(1, content, containerColors)), composerImpl, dirtyAll << 3 & 0x70 | (dirtyAll >> 3 & 0xE | 0x180));
        }
        else {
            composerImpl.S();
        }
        // The restart lambda gets the values after default substitution, together with the
        // original defaults mask.
        v81 finalModifier = modifier;
        ContainerColors finalColors = containerColors;
        qB1 scope = composerImpl.s();
        if (scope != null) {
            scope.d = new ContainerRestartLambda(finalModifier, finalColors, content, changed, defaults);
        }
    }

    /**
     * Slots follow argument order: label 0x6, enabled 0x30, containerColors 0x180, modifier 0xC00,
     * leadingIcon 0x6000, onClick 0x30000. 0x12492 is the sum of the six "same" codes.
     */
    public static final void SelectableChip(String label, boolean enabled, ContainerColors containerColors, v81 modifier, Function3 leadingIcon, Function0 onClick, nH composer, int changed) {
        wu0 composerImpl = (wu0) composer;
        composerImpl.a0(-2001167027);
        int dirty;
        if ((changed & 0x6) == 0x0) {
            dirty = (composerImpl.f(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0x0) {
            dirty |= (composerImpl.g(enabled) ? 32 : 16);
        }
        if ((changed & 0x180) == 0x0) {
            dirty |= (composerImpl.f(containerColors) ? 256 : 128);
        }
        if ((changed & 0xC00) == 0x0) {
            dirty |= (composerImpl.f(modifier) ? 2048 : 1024);
        }
        if ((changed & 0x6000) == 0x0) {
            dirty |= (composerImpl.h(leadingIcon) ? 16384 : 8192);
        }
        if ((changed & 0x30000) == 0x0) {
            dirty |= (composerImpl.h(onClick) ? 131072 : 65536);
        }
        if (composerImpl.P(dirty & 1, (dirty & 0x12493) != 0x12492)) {
            wq verticalAlignment = ContainerTokens.itemVerticalAlignment;
            ZD arrangement = ng.a;
            float horizontalSpacing = ContainerTokens.itemHorizontalSpacing;
            jg spacing = ng.g(horizontalSpacing);
            // The cached click handler is recreated when enabled or onClick changed
            int invalid = ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0x70000) == 131072 ? 1 : 0);
            Object clickHandler = composerImpl.M();
            // mH.a marks an empty remembered slot, so the first composition always creates the
            // handler and stores it with j0.
            if (invalid != 0 || clickHandler == mH.a) {
                clickHandler = new EnabledClickLambda(enabled, onClick, 3);
                composerImpl.j0(clickHandler);
            }
            v81 clickable = FR1.c(KF0.p(modifier, enabled, label, (Function0) clickHandler, 12), 1.0f);
            float paddingStart = ContainerTokens.itemPaddingStart;
            float paddingEnd = ContainerTokens.itemPaddingEnd;
            float paddingVertical = ContainerTokens.itemPaddingVertical;
            v81 padded = FQ.t(FR1.j(clickable, paddingStart, paddingVertical, paddingEnd, paddingVertical), horizontalSpacing, 0.0f, 2);
            QG1 rowPolicy = PG1.a(spacing, verticalAlignment, composerImpl, 54);
            int hashCode = Long.hashCode(composerImpl.T);
            fr1 localMap = composerImpl.l();
            v81 materialized = androidx.compose.ui.b.c(composerImpl, padded);
            iH.F8.getClass();
            Function0 constructor = androidx.compose.ui.node.d.b;
            composerImpl.c0();
            if (composerImpl.S) {
                composerImpl.k(constructor);
            }
            else {
                composerImpl.m0();
            }
            // The node setters are kept in locals because the icon box below reuses them.
            Function2 setMeasurePolicy = androidx.compose.ui.node.d.g;
            IF0.u(composerImpl, rowPolicy, setMeasurePolicy);
            Function2 setLocalMap = androidx.compose.ui.node.d.f;
            IF0.u(composerImpl, localMap, setLocalMap);
            Integer keyHash = hashCode;
            Function2 setKeyHash = androidx.compose.ui.node.d.j;
            IF0.u(composerImpl, keyHash, setKeyHash);
            Function1 applyKeyHash = androidx.compose.ui.node.d.k;
            IF0.s(composerImpl, applyKeyHash);
            Function2 setModifier = androidx.compose.ui.node.d.d;
            IF0.u(composerImpl, materialized, setModifier);
            // The two group keys differ, so the branches with and without an icon are kept in
            // separate groups.
            if (leadingIcon == null) {
                composerImpl.Y(-1597947094);
                composerImpl.q(false);
            }
            else {
                composerImpl.Y(-1597947093);
                s81 companion = s81.a;
                float iconPadding = ContainerTokens.iconPadding;
                v81 iconModifier = FR1.g(companion, iconPadding, 0.0f, iconPadding, iconPadding, 2);
                L41 boxPolicy = kt.d(L91.b, false);
                int iconHashCode = Long.hashCode(composerImpl.T);
                fr1 iconLocalMap = composerImpl.l();
                v81 iconMaterialized = androidx.compose.ui.b.c(composerImpl, iconModifier);
                composerImpl.c0();
                if (composerImpl.S) {
                    composerImpl.k(constructor);
                }
                else {
                    composerImpl.m0();
                }
                IF0.u(composerImpl, boxPolicy, setMeasurePolicy);
                IF0.u(composerImpl, iconLocalMap, setLocalMap);
                Dp1.z(iconHashCode, composerImpl, setKeyHash, composerImpl, applyKeyHash);
                IF0.u(composerImpl, iconMaterialized, setModifier);
                // The icon color is iconColor or disabledIconColor depending on enabled; the icon
                // lambda receives it wrapped in DE, with flags 0.
                long iconColor = enabled ? containerColors.iconColor : containerColors.disabledIconColor;
                leadingIcon.invoke(new DE(iconColor), composerImpl, 0);
                // The first q(true) closes the icon box node, and q(false) closes the group opened
                // by Y.
                composerImpl.q(true);
                composerImpl.q(false);
            }
            // The label color follows the same enabled rule, using contentColor and
            // disabledContentColor.
            long textColor = enabled ? containerColors.contentColor : containerColors.disabledContentColor;
            f52 textStyle = new f52(textColor, ContainerTokens.labelFontSize, ContainerTokens.labelFontWeight, null, ContainerTokens.labelFontFamily, 0L, ContainerTokens.labelLetterSpacing, 0, ContainerTokens.labelLineHeight, null, null, 16613240);
            if (!(1.0f > 0.0)) {
                mL0.a("invalid weight; must be greater than zero");
            }
            // dirty & 0xE passes the label's own slot through, and hU0(1.0f, true) gives the label
            // weight 1 within the row.
            EG0.b(label, new hU0(1.0f, true), textStyle, null, 0, false, 1, 0, null, composerImpl, dirty & 0xE | 0x180000, 952);
            composerImpl.q(true);
        }
        else {
            composerImpl.S();
        }
        qB1 scope = composerImpl.s();
        if (scope != null) {
            scope.d = new ChipRestartLambda(label, enabled, containerColors, modifier, leadingIcon, onClick, changed);
        }
    }
}
