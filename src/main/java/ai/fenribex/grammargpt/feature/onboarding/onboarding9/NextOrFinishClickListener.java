/*
 * Moves the onboarding pager forward one page per click, with a smooth scroll, and finishes
 * onboarding once the next index equals the size of the activity's pages list. The activity's
 * finishStarted flag makes sure onFinish is called once per activity.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;


public final class NextOrFinishClickListener implements View.OnClickListener {
    public final ViewPager2 viewPager;
    public final Onboarding9Activity activity;
    public final AppCompatTextView actionView;

    public NextOrFinishClickListener(ViewPager2 viewPager2, Onboarding9Activity onboarding9Activity, AppCompatTextView appCompatTextView) {
        this.viewPager = viewPager2;
        this.activity = onboarding9Activity;
        this.actionView = appCompatTextView;
    }

    @Override
    public final void onClick(View view) {
        ViewPager2 viewPager = this.viewPager;
        int next = viewPager.getCurrentItem() + 1;
        Onboarding9Activity activity = this.activity;
        // For example, with 4 pages and the pager on index 3, next is 4, which equals the size, so
        // the finish path runs instead of a scroll.
        if (next == activity.pages.size()) {
            // Past the last page: finish onboarding only once
            if (activity.finishStarted) {
                return;
            }
            // The flag is set and the action view disabled before onFinish, so a repeated tap
            // returns early.
            activity.finishStarted = true;
            actionView.setEnabled(false);
            activity.onFinish();
            return;
        }
        viewPager.setCurrentItem(next, true);
    }
}
