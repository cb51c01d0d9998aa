package ai.fenribex.grammargpt.feature.expandshorten;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineDispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import unnamed.LifecycleScopes;
import unnamed.MainDispatchers;
import unnamed.TextRecognitionListener;

/**
 * Hands text recognized from a scan to the expand/shorten fragment.
 */
public final class ExpandShortenTextRecognitionListener implements TextRecognitionListener {
    public final ExpandShortenFragment fragment;

    public ExpandShortenTextRecognitionListener(ExpandShortenFragment expandShortenFragment) {
        this.fragment = expandShortenFragment;
    }

    @Override
    public final void onTextRecognized(String recognizedText) {
        LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        // The work runs on the main dispatcher in the fragment's lifecycle scope, so it stops when
        // that scope ends.
        CoroutineBuilders.launch(scope, MainDispatchers.main, null, new ExpandShortenFragment$onTextRecognition$1(null, this.fragment, recognizedText), 2);
    }
}
