/*
 * Two-argument function that re-runs UploadProgressBar with the file id, enabled flag and modifier
 * it captured, using the composer it is handed.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.aidetector.input.compose.FileThumbnailCardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeRecomposeLambda implements Function2 {
    public final Modifier2 $modifier;
    public final int $$changed;
    public final boolean $enabled;
    public final long $fileId;

    public ComposeRecomposeLambda(long l, boolean bl, Modifier2 modifier2, int n) {
        this.$fileId = l;
        this.$enabled = bl;
        this.$modifier = modifier2;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ComposeContext composer = (ComposeContext)object;
        ((Integer)object2).intValue();
        // Bit 0 is forced on in the captured changed flags before
        // ColorResources.adjustChangedFlags converts them; the second argument is only cast to
        // Integer, and its value is not used.
        int n = this.$$changed | 1;
        FileThumbnailCardKt.UploadProgressBar(this.$fileId, this.$enabled, this.$modifier, composer, ColorResources.adjustChangedFlags(n));
        return Unit.INSTANCE;
    }
}
