package ai.fenribex.grammargpt.feature.onboarding.onboarding10;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineScopeHolder;
import unnamed.DispatcherProvider;
import unnamed.GeneralUtils;
import unnamed.MainDispatcher;
import unnamed.Onboarding10UiState;
import unnamed.PageCallback;

/**
 * Pushes pager swipes into the view model's step and re-aligns the visible page.
 */
public final class Onboarding10PageChangeCallback extends PageCallback {
    public final Onboarding10Activity activity;

    public Onboarding10PageChangeCallback(Onboarding10Activity onboarding10Activity) {
        this.activity = onboarding10Activity;
    }

    @Override
    public final void onPageSelected(int i) {
        int initMarker = Onboarding10Activity.initMarker;
        Onboarding10Activity onboarding10Activity = this.activity;
        Onboarding10ViewModel viewModel = onboarding10Activity.getViewModel();
        // The step is sent to the view model only while it is not initialized and the page differs
        // from its current step. The alignment below runs in every case.
        if (!viewModel.initialized && ((Onboarding10UiState) viewModel.state.getValue()).currentStep != i) {
            CoroutineScopeHolder scope = GeneralUtils.getViewModelScope(viewModel);
            CoroutineDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
            CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new Onboarding10ViewModel$onPageSelected$1(viewModel, i, null), 2);
        }
        onboarding10Activity.alignCurrentPageView();
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // Re-aligns again once scrolling settles into state 0, the idle state.
        if (i == 0) {
            this.activity.alignCurrentPageView();
        }
    }
}
