/*
 * Runs the explore-other-plans flow for the India trial activity as a no-argument callback. Both
 * switch arms do the same work whatever mode was given: they pass the activity's lifecycle scope,
 * the main dispatcher and a new DirectStore91AIndiaTrialActivity$openExploreOtherPlans$1 block to
 * CoroutineBuilders.launch, then return Unit.a.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91.india;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

public final class IndiaExploreOtherPlansAction implements Function0 {
    public final int mode;
    public final DirectStore91AIndiaTrialActivity activity;

    public IndiaExploreOtherPlansAction(DirectStore91AIndiaTrialActivity directStore91AIndiaTrialActivity, int i) {
        this.mode = i;
        this.activity = directStore91AIndiaTrialActivity;
    }

    @Override
    public final Object invoke() {
        DirectStore91AIndiaTrialActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int i = DirectStore91AIndiaTrialActivity.DEFAULT_INDEX;
                // The lifecycle scope ties the launched work to the activity, so that work is
                // cancelled once the activity's lifecycle is destroyed.
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CoroutineBuilders.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), null, new DirectStore91AIndiaTrialActivity$openExploreOtherPlans$1(activity, null), 2);
                return Unit.a;
            }
            // Any mode other than 0 lands here and repeats case 0 step for step.
            default: {
                int i2 = DirectStore91AIndiaTrialActivity.DEFAULT_INDEX;
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CoroutineBuilders.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), null, new DirectStore91AIndiaTrialActivity$openExploreOtherPlans$1(activity, null), 2);
                return Unit.a;
            }
        }
    }
}
