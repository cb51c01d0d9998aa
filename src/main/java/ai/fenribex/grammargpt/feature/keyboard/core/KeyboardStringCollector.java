/*
 * Collects string emissions and, for each one, switches to the main dispatcher to run the
 * keyboard's handler for that string. The collector stays suspended until the handler finishes.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import unnamed.EmissionCollector;
import kotlinx.coroutines.Dispatchers;
import unnamed.SuspendContinuation;

public final class KeyboardStringCollector implements EmissionCollector {
    public final KeyboardIME this$0;

    public KeyboardStringCollector(KeyboardIME keyboardIME) {
        this.this$0 = keyboardIME;
    }

    @Override
    public final Object emit(Object obj, SuspendContinuation continuation) {
        String str = (String) obj;
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new KeyboardIME$onCreate$2$1$1(null, this.this$0, str), continuation);
        // The suspension marker is returned as is so that the caller suspends; otherwise the
        // handler's result is dropped and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
