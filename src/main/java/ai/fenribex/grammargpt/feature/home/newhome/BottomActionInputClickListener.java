/*
 * Clicking the bottom action input starts the fragment's onBottomActionInputClick coroutine on the
 * main dispatcher, inside the fragment's lifecycle scope, so the work is cancelled once that
 * lifecycle is destroyed.
 */
package ai.fenribex.grammargpt.feature.home.newhome;

import android.view.View;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.Dispatchers;

public final class BottomActionInputClickListener implements View.OnClickListener {
    public final FeatureHomeV2Fragment this$0;

    public BottomActionInputClickListener(FeatureHomeV2Fragment featureHomeV2Fragment) {
        this.this$0 = featureHomeV2Fragment;
    }

    @Override
    public final void onClick(View view) {
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this.this$0), Dispatchers.getMain(), null, new FeatureHomeV2Fragment$onBottomActionInputClick$1(null, this.this$0), 2);
    }
}
