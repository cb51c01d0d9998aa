/*
 * Captures every argument of one call to androidx.compose.material3.h.a and, when invoked with a
 * Composer, makes that call again with the same values. Only the composer and the flags are new at
 * invoke time. The flags are the stored ones with bit 0 set, run through
 * ColorResources.updateChangedFlags. The Integer passed as the second argument is used only for a
 * getClass call, which throws NullPointerException if it is null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class Material3ComponentContent implements Function2 {
    public final androidx.compose.runtime.internal.a content;
    public final long borderColor;
    public final DialogPropertiesState contentPadding;
    public final Function0 onClick;
    public final DefinitionFactory interactions;
    public final long contentColor;
    public final androidx.compose.material3.j colors;
    /**
     * Flag bits recorded at capture time. invoke ORs in 1 before updateChangedFlags, so a stored 4
     * is handed over as 5 and a stored 5 stays 5.
     */
    public final int changedFlags;

    /**
     * Parameters follow the order of the replayed call exactly. A new parameter has to sit at the
     * same position here and in invoke.
     */
    public Material3ComponentContent(Function0 onClick, ModifierCompanion modifier, androidx.compose.material3.j colors, float tonalElevation, boolean enabled, Shape shape, long containerColor, long contentColor, float borderWidth, long borderColor, androidx.compose.runtime.internal.a content, DefinitionFactory interactions, DialogPropertiesState contentPadding, androidx.compose.runtime.internal.a label, int changedFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.colors = colors;
        this.tonalElevation = tonalElevation;
        this.enabled = enabled;
        this.shape = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.content = content;
        this.interactions = interactions;
        this.contentPadding = contentPadding;
        this.label = label;
        this.changedFlags = changedFlags;
    }

    public final ModifierCompanion modifier;
    public final float tonalElevation;
    public final boolean enabled;
    public final Shape shape;
    public final long containerColor;
    public final float borderWidth;
    public final androidx.compose.runtime.internal.a label;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updatedFlags = ColorResources.updateChangedFlags(this.changedFlags | 1);
        // The composer comes from invoke's argument and is never stored, so each replay works with
        // the composer of the current call.
        androidx.compose.material3.h.a(this.onClick, this.modifier, this.colors, this.tonalElevation, this.enabled, this.shape, this.containerColor, this.contentColor, this.borderWidth, this.borderColor, this.content, this.interactions, this.contentPadding, this.label, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
