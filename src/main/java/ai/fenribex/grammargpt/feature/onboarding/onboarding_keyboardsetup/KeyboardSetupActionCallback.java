/*
 * Turns a keyboard-setup action code into a no-argument callback. Calling it starts the matching
 * view model handler as a coroutine in the view model's scope and returns Unit at once, without
 * waiting for the handler. The code is fixed when the callback is built: 0 starts the
 * action-button handler, and 1 or any other value starts the skip handler.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.ViewModelKt;

/**
 * The action field is final, so each instance always triggers the same handler; a screen needs one
 * instance per button.
 */
public final class KeyboardSetupActionCallback implements Function0 {
    public final int action;
    public final OnboardingKeyboardSetupActivity activity;

    public KeyboardSetupActionCallback(OnboardingKeyboardSetupActivity onboardingKeyboardSetupActivity, int i) {
        this.action = i;
        this.activity = onboardingKeyboardSetupActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        OnboardingKeyboardSetupActivity activity = this.activity;
        switch (this.action) {
            case 0:
                {
                    OnboardingKeyboardSetupViewModel viewModel = activity.getViewModel();
                    // Because the coroutine runs in viewModelScope, it belongs to the view model
                    // rather than the activity, and it is cancelled when the view model is
                    // cleared.
                    CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new OnboardingKeyboardSetupViewModel$onActionButtonClick$1(viewModel, null), 3);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    OnboardingKeyboardSetupViewModel viewModel = activity.getViewModel();
                    CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new OnboardingKeyboardSetupViewModel$onSkipClick$1(viewModel, null), 3);
                    return Unit.INSTANCE;
                }
            // Codes other than 0 and 1 arrive here and behave exactly like the skip code.
            default:
                {
                    OnboardingKeyboardSetupViewModel viewModel = activity.getViewModel();
                    CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new OnboardingKeyboardSetupViewModel$onSkipClick$1(viewModel, null), 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
