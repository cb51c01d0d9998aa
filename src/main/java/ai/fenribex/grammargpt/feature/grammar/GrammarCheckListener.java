package ai.fenribex.grammargpt.feature.grammar;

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
    public void onVoiceToText(String text, String fullText, boolean isFinal) {
        this.fragment.onVoiceText(fullText, isFinal);
    }

    @Override
    public void onError(Exception e) {
        // The result view is told that voice stopped, and the fragment stops voice input; this is
        // the same reason string that the expand/shorten voice listener passes.
        this.fragment.stopVoiceInput("ON_STOP_VOICE_BY_SERVICE");
    }

    @Override
    public void onTextRecognized(String recognizedText) {
        this.fragment.onTextRecognition(recognizedText);
    }
}
