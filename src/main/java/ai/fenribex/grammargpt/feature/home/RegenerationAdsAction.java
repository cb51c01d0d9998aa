/*
 * Zero-argument callback that, when invoked, launches a coroutine in the fragment's lifecycle
 * scope, passing the fragment and the given regeneration action to
 * showDirectStoreOrRewardAdsFromRegeneration, and returns Unit at once.
 */
package ai.fenribex.grammargpt.feature.home;

import ai.fenribex.grammargpt.models.RegenerateAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class RegenerationAdsAction implements Function0 {
   public final RegenerateAction action;
   public final FeatureHomeFragment fragment;

   public RegenerationAdsAction(FeatureHomeFragment featureHomeFragment, RegenerateAction action) {
      this.fragment = featureHomeFragment;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      // No dispatcher is given here, unlike the other launchers that pass Dispatchers.getMain();
      // the launch is not awaited.
      CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), null, null, new FeatureHomeFragment$showDirectStoreOrRewardAdsFromRegeneration$1(this.fragment, this.action, null), 3);
      return Unit.INSTANCE;
   }
}
