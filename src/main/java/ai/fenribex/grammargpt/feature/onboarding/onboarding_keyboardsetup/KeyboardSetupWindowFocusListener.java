/*
 * Each time the keyboard-setup window gains or loses focus, starts the view model's focus handler
 * as a coroutine in the view model's scope on a background dispatcher.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup;

import android.view.ViewTreeObserver;

import unnamed.BackgroundDispatcher;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScopeHolder;
import androidx.lifecycle.ViewModelKt;

public final class KeyboardSetupWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final OnboardingKeyboardSetupActivity activity;

    public KeyboardSetupWindowFocusListener(OnboardingKeyboardSetupActivity onboardingKeyboardSetupActivity) {
        this.activity = onboardingKeyboardSetupActivity;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        // The focus flag z is not passed on, so the handler runs the same way whether focus was
        // gained or lost.
        OnboardingKeyboardSetupViewModel viewModel = this.activity.getViewModel();
        CoroutineScopeHolder scope = ViewModelKt.getViewModelScope(viewModel);
        CoroutineBuilders.launch(scope, BackgroundDispatcher.instance, null, new OnboardingKeyboardSetupViewModel$onWindowFocusChanged$1(viewModel, null), 2);
    }
}
