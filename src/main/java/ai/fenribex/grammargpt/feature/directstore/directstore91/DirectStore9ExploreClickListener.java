package ai.fenribex.grammargpt.feature.directstore.directstore91;

import android.view.View;


/**
 * Click listener that opens the explore-other-plans flow of DirectStore9TrialActivity.
 */
public final class DirectStore9ExploreClickListener implements View.OnClickListener {
    public final int mode;
    public final DirectStore9TrialActivity activity;

    public DirectStore9ExploreClickListener(DirectStore9TrialActivity directStore9TrialActivity, int mode) {
        this.mode = mode;
        this.activity = directStore9TrialActivity;
    }

    @Override
    public final void onClick(View view) {
        DirectStore9TrialActivity activity = this.activity;
        // Every mode value, not just 0, opens the same flow (a coroutine on the main dispatcher in
        // the activity's lifecycle scope).
        activity.openExploreOtherPlans();
    }
}
