/*
 * Holder with one mutable two-argument Kotlin function field, onResult, which is null until
 * assigned.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class CallbackHolder extends BaseHolder implements Callbacks {
    public Function2 onResult;
}
