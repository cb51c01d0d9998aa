/*
 * When invoked, launches in the keyboard's scope the coroutine that navigates to a paraphrase
 * preset, passing the tone, length and callback captured at construction. It returns Unit at once,
 * without waiting for the coroutine.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import ai.fenribex.grammargpt.core.ui.writing.WritingLength;
import ai.fenribex.grammargpt.core.ui.writing.WritingTone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;

public final class NavigateToParaphrasePresetAction implements Function0 {
    public final KeyboardEventHandler callback;
    public final KeyboardIME ime;
    public final WritingLength length;
    public final WritingTone tone;

    public NavigateToParaphrasePresetAction(KeyboardIME ime, WritingTone writingTone, WritingLength writingLength, KeyboardEventHandler keyboardEventHandler) {
        this.ime = ime;
        this.tone = writingTone;
        this.length = writingLength;
        this.callback = keyboardEventHandler;
    }

    @Override
    public final Object invoke() {
        // The fields are final, so every call launches the navigation with the same tone, length
        // and callback.
        CoroutineBuilders.launch(this.ime.scope, null, null, new KeyboardIME$navigateToParaphrasePreset$1$1(this.ime, this.tone, this.length, this.callback, null), 3);
        return Unit.INSTANCE;
    }
}
