/*
 * Runs the paraphrase item resource setup for the given context and map on the default dispatcher
 * using withContext, which suspends the caller until that work completes.
 */
package ai.fenribex.grammargpt.feature.paraphrase.helper;

import android.content.Context;

import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import unnamed.SuspendContinuation;

public final class ParaphraseResourceLoader {
    public static Object initResources(Context context, Map map, SuspendContinuation continuation) {
        return BuildersKt.withContext(Dispatchers.getDefault(), new ParaphraseItemBuilder$initResources$2(context, map, null), continuation);
    }
}
