package ai.fenribex.grammargpt.feature.directstore.directstore91;

import android.view.View;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import unnamed.LifecycleScopes;
import unnamed.MainDispatcher;

/**
 * Click listener that opens the explore-other-plans flow of DirectStore9TrialActivity.
 */
public final class DirectStore9ExploreClickListener implements View.OnClickListener {
    public final int mode;
    public final DirectStore9TrialActivity activity;

    public DirectStore9ExploreClickListener(DirectStore9TrialActivity directStore9TrialActivity, int i) {
        this.mode = i;
        this.activity = directStore9TrialActivity;
    }

    @Override
    public final void onClick(View view) {
        DirectStore9TrialActivity activity = this.activity;
        // Both branches are identical, so every mode value, not just 0, launches the same
        // coroutine.
        switch (this.mode) {
            case 0: {
                int i = DirectStore9TrialActivity.initialState;
                LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(activity);
                CoroutineDispatcher dispatcher = Dispatchers.a;
                // The job runs on the main dispatcher in the activity's lifecycle scope. The
                // trailing 2 (binary 10) leaves only the start option at its default.
                CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new DirectStore9TrialActivity$openExploreOtherPlans$1(activity, null), 2);
                return;
            }
            default: {
                int i2 = DirectStore9TrialActivity.initialState;
                LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(activity);
                CoroutineDispatcher dispatcher = Dispatchers.a;
                CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new DirectStore9TrialActivity$openExploreOtherPlans$1(activity, null), 2);
                return;
            }
        }
    }
}
