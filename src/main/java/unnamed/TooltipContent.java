/*
 * Function2 that stores Tooltip's arguments and flags. When invoked with a composer, it calls
 * TooltipComposables.Tooltip with them.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.compose.TooltipKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TooltipContent implements Function2
{
    public final androidx.compose.runtime.internal.a content;
    public final int extraFlags;
    public final int flags;
    public final TooltipKind kind;
    public final Integer badgeCount;
    public final float spacing;
    public final v81 modifier;

    public TooltipContent(final TooltipKind kind, final v81 modifier, final float spacing, final Integer badgeCount, final androidx.compose.runtime.internal.a content, final int flags, final int extraFlags) {
        this.kind = kind;
        this.modifier = modifier;
        this.spacing = spacing;
        this.badgeCount = badgeCount;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Only the first argument is used and must be the composer; the second is ignored.
        final nH composer = (nH) o;
        // Bit 0 is forced on in the stored flags before WF0.r converts them, while extraFlags are
        // passed unchanged.
        final int changed = WF0.r(this.flags | 0x1);
        final androidx.compose.runtime.internal.a content = this.content;
        final int extraFlags = this.extraFlags;
        TooltipComposables.Tooltip(this.kind, this.modifier, this.spacing, this.badgeCount, content, composer, changed, extraFlags);
        return Unit.INSTANCE;
    }
}
