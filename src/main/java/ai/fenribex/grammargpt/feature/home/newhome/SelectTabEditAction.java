/*
 * Reacts to the edit action of the feature tab view by launching the fragment's onEdit coroutine
 * on the main dispatcher within the fragment's lifecycle scope, so it stops if the fragment is
 * destroyed.
 */
package ai.fenribex.grammargpt.feature.home.newhome;

import unnamed.CoroutineBuilders;
import unnamed.FeatureTabViewListener;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.Dispatchers;

public final class SelectTabEditAction implements FeatureTabViewListener {
    public final FeatureHomeV2Fragment this$0;

    public SelectTabEditAction(FeatureHomeV2Fragment featureHomeV2Fragment) {
        this.this$0 = featureHomeV2Fragment;
    }

    public void onEdit() {
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this.this$0), Dispatchers.getMain(), null, new FeatureHomeV2Fragment$setupFeatureSelectTab$3$1$onEdit$1(null, this.this$0), 2);
    }
}
