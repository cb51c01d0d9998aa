/*
 * A no-argument Kotlin callback that starts the fragment's voice-input coroutine. That coroutine
 * runs in the fragment's lifecycle scope and is given the SpeechToTextManager captured when the
 * callback was built.
 */
package ai.fenribex.grammargpt.core.ads.freeusage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ai.fenribex.grammargpt.core.voice.SpeechToTextManager;
import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class StartVoiceAction implements Function0 {
    public final FreeUsageFragment fragment;
    public final SpeechToTextManager voice;

    public StartVoiceAction(FreeUsageFragment freeUsageFragment, SpeechToTextManager speechToTextManager) {
        this.fragment = freeUsageFragment;
        this.voice = speechToTextManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        FreeUsageFragment freeUsageFragment = this.fragment;
        // The launch returns immediately, and the callback yields Unit whether or not the voice
        // coroutine has started yet.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(freeUsageFragment), null, null, new DailyFreeUsageFragment$startVoice$2$2$1(freeUsageFragment, this.voice, null), 3);
        return Unit.INSTANCE;
    }
}
