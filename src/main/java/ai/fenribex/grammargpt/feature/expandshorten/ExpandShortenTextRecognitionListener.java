/*
 * Forwards each recognized text string unchanged to the expand/shorten fragment's
 * onTextRecognition, holding no state besides that fragment reference.
 */
package ai.fenribex.grammargpt.feature.expandshorten;

import unnamed.TextRecognitionListener;

public final class ExpandShortenTextRecognitionListener implements TextRecognitionListener {
    public final ExpandShortenFragment fragment;

    public ExpandShortenTextRecognitionListener(ExpandShortenFragment expandShortenFragment) {
        this.fragment = expandShortenFragment;
    }

    @Override
    public final void onTextRecognized(String recognizedText) {
        this.fragment.onTextRecognition(recognizedText);
    }
}
