package ai.fenribex.grammargpt.feature.grammar;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineDispatchers;
import unnamed.GrammarResultView;
import androidx.lifecycle.LifecycleCoroutineScope;
import unnamed.LifecycleScopes;
import unnamed.MainDispatchers;
import unnamed.TextRecognitionListener;
import unnamed.VoiceListener;

/**
 * A single listener handles both voice input and text recognition for the grammar check screen.
 */
public final class GrammarCheckListener implements VoiceListener, TextRecognitionListener {
    public final GrammarCheckFragment fragment;

    public GrammarCheckListener(GrammarCheckFragment grammarCheckFragment) {
        this.fragment = grammarCheckFragment;
    }

    @Override
    public void startVoiceInput() {
        this.fragment.handleRewardResult();
    }

    @Override
    public void onVoiceResult(String voiceText, boolean isFinish) {
        LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        CoroutineBuilders.launch(scope, MainDispatchers.main, null, new GrammarCheckFragment$setupView$1$3$onVoice$1(this.fragment, voiceText, isFinish, null), 2);
    }

    @Override
    public void onVoiceServiceStopped() {
        // The result view is fetched or created before it is told that voice stopped. If none is
        // available, the fragment is still told to stop voice input.
        GrammarResultView grammarResultView = this.fragment.getOrCreateResultView();
        if (grammarResultView != null) {
            grammarResultView.onVoiceStopped();
        }
        // This is the same reason string that the expand/shorten voice listener passes.
        this.fragment.stopVoiceInput("ON_STOP_VOICE_BY_SERVICE");
    }

    @Override
    public void onTextRecognized(String recognizedText) {
        LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        CoroutineBuilders.launch(scope, MainDispatchers.main, null, new GrammarCheckFragment$onTextRecognition$1(recognizedText, this.fragment, null), 2);
    }
}
