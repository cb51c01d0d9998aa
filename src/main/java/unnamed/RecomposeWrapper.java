package unnamed;

import ai.fenribex.grammargpt.feature.aidetector.input.compose.ChatInputBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument function that calls ChatInputBarKt.AddButton with the captured content, width and
 * flags, passing along the Composer it receives as its first argument.
 */
public final class RecomposeWrapper implements Function2 {
    public final Function0 content;
    public final float width;
    public final int changed;
    public final int flags;

    public RecomposeWrapper(Function0 content, float width, int changed, int flags) {
        this.content = content;
        this.width = width;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before the changed mask goes through BitUtil.updateChangedFlags; example: a
        // captured 6 becomes 6 | 1 = 7.
        ChatInputBarKt.AddButton(this.content, this.width, composer, BitUtil.updateChangedFlags(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
