/*
 * Callback with no arguments that launches the fragment's
 * showDirectStoreOrRewardAdsFromRegeneration coroutine in the fragment's lifecycle scope for the
 * captured regenerate action. It returns Unit at once, without waiting for that coroutine.
 */
package ai.fenribex.grammargpt.feature.home.newhome;

import ai.fenribex.grammargpt.models.RegenerateAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ShowRegenerationAdsCallback implements Function0 {
    /**
     * Regenerate action fixed at construction and passed unchanged to every coroutine this
     * callback launches.
     */
    public final RegenerateAction $regenerateAction;
    public final FeatureHomeV2Fragment this$0;

    public ShowRegenerationAdsCallback(FeatureHomeV2Fragment featureHomeV2Fragment, RegenerateAction regenerateAction) {
        this.this$0 = featureHomeV2Fragment;
        this.$regenerateAction = regenerateAction;
    }

    @Override
    public final Object invoke() {
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this.this$0), null, null, new FeatureHomeV2Fragment$showDirectStoreOrRewardAdsFromRegeneration$1(this.this$0, this.$regenerateAction, null), 3);
        return Unit.INSTANCE;
    }
}
