/*
 * TextToSpeech init callback that starts the owner's post-initialization coroutine in the owner's
 * own scope once the engine reports success.
 */
package ai.fenribex.grammargpt.core.voice;

import android.speech.tts.TextToSpeech;

import unnamed.CoroutineBuilders;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TextToSpeechTTS owner;

    public TtsInitListener(TextToSpeechTTS textToSpeechTTS) {
        this.owner = textToSpeechTTS;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        // A status of 0 is TextToSpeech.SUCCESS; any other status launches nothing and is not
        // reported.
        if (i == 0) {
            TextToSpeechTTS textToSpeechTTS = this.owner;
            CoroutineBuilders.launch(textToSpeechTTS.scope, null, null, new TextToSpeechTTS$1$1$1(textToSpeechTTS, null), 3);
        }
    }
}
