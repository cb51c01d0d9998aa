/*
 * On each click, launches the fragment's bottom-action input handling as a coroutine on the main
 * dispatcher in the fragment's lifecycle scope, so the work is cancelled with that lifecycle. The
 * clicked view is not used.
 */
package ai.fenribex.grammargpt.feature.home;

import android.view.View;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

public final class BottomActionClickListener implements View.OnClickListener {
    public final FeatureHomeFragment fragment;

    public BottomActionClickListener(FeatureHomeFragment featureHomeFragment) {
        this.fragment = featureHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Every click starts its own coroutine, so quick repeated clicks can start several
        // handlers.
        CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new FeatureHomeFragment$onBottomActionInputClick$1(null, this.fragment), 2);
    }
}
