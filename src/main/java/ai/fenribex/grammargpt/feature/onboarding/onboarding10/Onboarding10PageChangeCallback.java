package ai.fenribex.grammargpt.feature.onboarding.onboarding10;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pushes pager swipes into the view model's step and re-aligns the visible page.
 */
public final class Onboarding10PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Onboarding10Activity activity;

    public Onboarding10PageChangeCallback(Onboarding10Activity onboarding10Activity) {
        this.activity = onboarding10Activity;
    }

    @Override
    public final void onPageSelected(int position) {
        Onboarding10Activity onboarding10Activity = this.activity;
        Onboarding10ViewModel viewModel = onboarding10Activity.getViewModel();
        // The step is sent to the view model only once the saved step is restored and the page
        // differs from its current step. The alignment below runs in every case.
        if (!viewModel.getRestoring() && viewModel.getUiState().getValue().getCurrentStep() != position) {
            viewModel.onPageSelected(position);
        }
        onboarding10Activity.alignCurrentPageView();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Re-aligns again once scrolling settles into the idle state.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            this.activity.alignCurrentPageView();
        }
    }
}
