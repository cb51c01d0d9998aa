/*
 * Packages a no-argument callback that launches the keyboard setup state validation for the
 * fragment in the fragment's lifecycle scope and returns Unit immediately.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class KeyboardSetupFragmentLaunchAction implements Function0 {
    public final KeyboardSetupFragment fragment;

    public KeyboardSetupFragmentLaunchAction(KeyboardSetupFragment keyboardSetupFragment) {
        this.fragment = keyboardSetupFragment;
    }

    @Override
    public final Object invoke() {
        KeyboardSetupFragment keyboardSetupFragment = this.fragment;
        // Each invoke starts another independent coroutine, and all of them are cancelled when the
        // fragment's lifecycle is destroyed.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> SetupStateValidatorKt.validateKeyboardSetupState(keyboardSetupFragment, continuation), 3);
        return Unit.INSTANCE;
    }
}
