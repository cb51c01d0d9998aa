/*
 * Sets up the home screen's feature input view when run. If the fragment's binding is null it does
 * nothing. Otherwise it picks the hint placement from the discount config, refreshes the
 * try-example and free-usage state, and expands an empty input. It then schedules a delayed action
 * and a main-thread coroutine, and finally attaches the text-change callback and the input
 * listener.
 */
package ai.fenribex.grammargpt.feature.home;

import ai.fenribex.grammargpt.core.common.ext.FragmentExtKt;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2;
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding;

import unnamed.CoroutineBuilders;
import unnamed.DiscountCountConfig;
import unnamed.FeatureHomeCallback;
import unnamed.HomeFragmentAction;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.Dispatchers;
import unnamed.RunnableTask;

public final class FeatureHomeSetupRunnable implements Runnable {
    public final FeatureHomeFragment fragment;

    public FeatureHomeSetupRunnable(FeatureHomeFragment featureHomeFragment) {
        this.fragment = featureHomeFragment;
    }

    @Override
    public final void run() {
        Boolean isHintCentered;
        final FeatureHomeFragment featureHomeFragment = this.fragment;
        FragmentFeatureHomeBinding fragmentFeatureHomeBinding = (FragmentFeatureHomeBinding) featureHomeFragment.binding;
        // A null binding turns the whole run into a no-op, including the listener setup at the
        // end.
        if (fragmentFeatureHomeBinding != null) {
            FeatureInputViewV2 featureInputViewV2 = fragmentFeatureHomeBinding.featureInput;
            DiscountCountConfig discountCountConfig = featureHomeFragment.getDiscountCountConfig();
            // Hint is centered unless the config says otherwise
            boolean hintCentered = (discountCountConfig == null || (isHintCentered = discountCountConfig.isHintCentered()) == null) ? true : isHintCentered.booleanValue();
            // For example, a null config or a null isHintCentered gives true, and Boolean.FALSE
            // gives false.
            featureInputViewV2.setShowHintPlaceCenter(hintCentered);
            // Scan and voice are shown exactly when the hint is not centered, so these two
            // settings always take opposite values.
            featureInputViewV2.setShowScanAndVoice(!hintCentered);
            featureHomeFragment.updateTryExampleState();
            // This task is queued on the input view, so it runs after this method instead of
            // inline.
            featureInputViewV2.post(new RunnableTask(8, featureHomeFragment, featureInputViewV2));
            featureHomeFragment.updateFreeUsageMessage();
            // An input of length 0 is expanded both on the view and through the fragment; a
            // non-empty input keeps its current expansion.
            if (featureInputViewV2.getInputLength() == 0) {
                featureInputViewV2.setInputExpanded(true);
                featureHomeFragment.expandInput();
            }
            // The action with selector 4 is handed to onDelay with 300 ms.
            FragmentExtKt.onDelay(featureHomeFragment, 300L, new HomeFragmentAction(featureHomeFragment, 4));
            // Dispatchers.Main.immediate starts the coroutine without re-dispatching when it is
            // already on the main thread.
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(featureHomeFragment), Dispatchers.getMain().getImmediate(), null, new FeatureHomeFragment$setupFeatureInputView$1$3(featureHomeFragment, featureInputViewV2, null), 2);
            // The callback and the listener are attached only after the synchronous setup steps
            // above.
            featureInputViewV2.setOnAfterTextChange(new FeatureHomeCallback(featureHomeFragment, 1));
            featureInputViewV2.setListener(new FeatureHomeInputListener(featureHomeFragment, featureInputViewV2));
        }
    }
}
