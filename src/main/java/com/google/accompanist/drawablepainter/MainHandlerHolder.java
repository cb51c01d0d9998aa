/*
 * Holds one shared lazy value, computed by its initializer on first read; NONE mode takes no lock,
 * so concurrent first reads may each run the initializer.
 */
package com.google.accompanist.drawablepainter;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class MainHandlerHolder {
    // Lazily created main-thread handler, without synchronization.
    public static final Object mainHandlerDelegate = LazyKt.lazy(
            LazyThreadSafetyMode.NONE, DrawablePainterKt$MAIN_HANDLER$2.INSTANCE
    );
}
