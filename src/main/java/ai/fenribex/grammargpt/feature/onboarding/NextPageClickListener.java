/*
 * Advances the onboarding pager one page per click, and a click on the page at index 3 starts
 * finishing the onboarding instead. The activity's isFinishingOnboarding flag and the disabled
 * action button together keep the finish coroutine from being launched more than once.
 */
package ai.fenribex.grammargpt.feature.onboarding;

import ai.fenribex.grammargpt.databinding.ActivityOnboarding2Binding;
import ai.fenribex.grammargpt.databinding.LayoutActionButtonBinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.OnboardingPage;
import unnamed.OnboardingPages;

public final class NextPageClickListener implements View.OnClickListener {
    public final ActivityOnboarding2Binding activityBinding;
    public final Onboarding2Activity activity;
    public final LayoutActionButtonBinding actionButtonBinding;

    public NextPageClickListener(ActivityOnboarding2Binding activityOnboarding2Binding, Onboarding2Activity onboarding2Activity, LayoutActionButtonBinding layoutActionButtonBinding) {
        this.activityBinding = activityOnboarding2Binding;
        this.activity = onboarding2Activity;
        this.actionButtonBinding = layoutActionButtonBinding;
    }

    @Override
    public final void onClick(View view) {
        int initMarker = Onboarding2Activity.initMarker;
        ViewPager2 viewPager = this.activityBinding.viewPager;
        // For example, a click on page 2 smooth-scrolls to 3, and a click on page 3 gives 4 and
        // takes the finish branch.
        int nextItem = viewPager.getCurrentItem() + 1;
        Onboarding2Activity onboarding2Activity = this.activity;
        OnboardingPage[] pages = OnboardingPages.pages;
        // Moving past the last page finishes the onboarding once
        if (nextItem == 4) {
            if (onboarding2Activity.isFinishingOnboarding) {
                return;
            }
            // The flag is set and the button disabled before the launch, so any later click
            // returns at the check above; nothing here clears the flag or re-enables the button.
            onboarding2Activity.isFinishingOnboarding = true;
            this.actionButtonBinding.actionButton.setEnabled(false);
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(onboarding2Activity);
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            // It runs on the main dispatcher inside the activity's lifecycle scope, so it is
            // cancelled if the activity is destroyed.
            CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new Onboarding2Activity$setupView$1$2$1$1(onboarding2Activity, null), 2);
            return;
        }
        viewPager.setCurrentItem(nextItem, true);
    }
}
