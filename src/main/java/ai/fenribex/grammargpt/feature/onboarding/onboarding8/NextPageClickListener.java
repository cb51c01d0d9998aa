/*
 * Moves the onboarding pager forward one page per click, and once there is no next page it starts
 * the activity's finish step. The activity's finishStarted flag is state shared with the activity,
 * and it keeps later clicks from calling onFinish a second time.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8;

import ai.fenribex.grammargpt.databinding.ActivityOnboarding8Binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


public final class NextPageClickListener implements View.OnClickListener {
    public final ActivityOnboarding8Binding binding;
    public final Onboarding8Activity activity;

    public NextPageClickListener(ActivityOnboarding8Binding activityOnboarding8Binding, Onboarding8Activity onboarding8Activity) {
        this.binding = activityOnboarding8Binding;
        this.activity = onboarding8Activity;
    }

    @Override
    public final void onClick(View view) {
        ViewPager2 viewPager = binding.viewPagerOnboarding8;
        int next = viewPager.getCurrentItem() + 1;
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        // With no adapter the count is 0, so every click takes the finish path. For example, being
        // on page 2 of 3 gives next = 3, which is not below 3, so onboarding finishes.
        int count = adapter != null ? adapter.getItemCount() : 0;
        Onboarding8Activity activity = this.activity;
        if (next < count) {
            viewPager.setCurrentItem(next);
            // showPage gets the same index the pager was just moved to, so the activity's page
            // state follows the pager.
            activity.showPage(next);
            return;
        }
        // Past the last page: finish onboarding only once
        if (activity.finishStarted) {
            return;
        }
        // The flag is set and the action view disabled before onFinish runs, so a click that
        // arrives while finishing is underway returns at the check above.
        activity.finishStarted = true;
        ((ActivityOnboarding8Binding) activity.getBinding()).llAction.setEnabled(false);
        activity.onFinish();
    }
}
