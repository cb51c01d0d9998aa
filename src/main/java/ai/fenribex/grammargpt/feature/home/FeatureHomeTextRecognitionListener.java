/*
 * Passes each recognized text to the home fragment by launching a coroutine in the fragment's
 * lifecycle scope on the immediate main dispatcher, with the input tagged as coming from "scan".
 */
package ai.fenribex.grammargpt.feature.home;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.TextRecognitionListener;

public final class FeatureHomeTextRecognitionListener implements TextRecognitionListener {
    public final FeatureHomeFragment fragment;

    public FeatureHomeTextRecognitionListener(FeatureHomeFragment featureHomeFragment) {
        this.fragment = featureHomeFragment;
    }

    @Override
    public final void onTextRecognized(String recognizedText) {
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The "scan" argument tells the handler where the text came from. The immediate dispatcher
        // lets the handler start at once when this is already on the main thread.
        CoroutineBuilders.launch(scope, Dispatchers.getMain().getImmediate(), null, new FeatureHomeFragment$onTextRecognition$1(recognizedText, this.fragment, "scan", null), 2);
    }
}
