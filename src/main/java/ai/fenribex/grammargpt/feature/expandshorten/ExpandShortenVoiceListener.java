/*
 * Connects voice-input events to the expand/shorten fragment and its view binding. Starting voice
 * input uses up free quota. Each voice result is handled in a coroutine on the main dispatcher,
 * inside the fragment's lifecycle scope. A stop coming from the service posts an action to the
 * result view and then tells the fragment to stop voice input.
 */
package ai.fenribex.grammargpt.feature.expandshorten;

import ai.fenribex.grammargpt.core.ui.view.ResultView;
import ai.fenribex.grammargpt.databinding.FragmentExpandShortenBinding;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.ResultViewAction;
import unnamed.VoiceListener;

public final class ExpandShortenVoiceListener implements VoiceListener {
    public final ExpandShortenFragment fragment;
    public final FragmentExpandShortenBinding binding;

    public ExpandShortenVoiceListener(ExpandShortenFragment expandShortenFragment, FragmentExpandShortenBinding binding) {
        this.fragment = expandShortenFragment;
        this.binding = binding;
    }

    @Override
    public final void startVoiceInput() {
        this.fragment.useFreeQuota();
    }

    @Override
    public final void onVoiceResult(String voiceText, boolean isFinish) {
        // Because the coroutine runs in the fragment's lifecycle scope, it is cancelled when that
        // lifecycle is destroyed.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Partial and final results take the same path; isFinish tells the handler which kind it
        // got.
        CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new ExpandShortenFragment$setupView$1$5$onVoice$1(this.fragment, voiceText, this.binding, isFinish, null), 2);
    }

    @Override
    public final void onVoiceServiceStopped() {
        ResultView resultView = this.binding.resultView;
        // The result-view action is queued on the view, not run inline, while stopVoiceInput below
        // is called directly.
        resultView.post(new ResultViewAction(resultView, 1));
        this.fragment.stopVoiceInput("ON_STOP_VOICE_BY_SERVICE");
    }
}
