/*
 * Packages a no-argument callback that, when invoked, starts the keyboard setup polling as a
 * coroutine in the fragment's lifecycle scope, passing the fragment and the application object,
 * and returns Unit without waiting.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup;

import ai.fenribex.grammargpt.MainApplication;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class KeyboardSetupContextLaunchAction implements Function0 {
    public final KeyboardSetupFragment fragment;
    public final Context context;

    public KeyboardSetupContextLaunchAction(KeyboardSetupFragment keyboardSetupFragment, Context context) {
        this.fragment = keyboardSetupFragment;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        KeyboardSetupFragment keyboardSetupFragment = this.fragment;
        Context context = this.context;
        // The application context is cast to MainApplication only when the coroutine body runs, so
        // any other application class makes that coroutine fail with ClassCastException.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> FastPollingLoopKt.pollKeyboardSetup(keyboardSetupFragment, (MainApplication) context.getApplicationContext(), keyboardSetupFragment, continuation), 3);
        return Unit.INSTANCE;
    }
}
