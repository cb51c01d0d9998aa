/*
 * Replaces the current word with a chosen suggestion. Invoked with the suggestion text, it
 * launches a coroutine on the default dispatcher in the keyboard's scope. That coroutine receives
 * the suggestion, the keyboard, the input connection and the word captured at construction.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import android.view.inputmethod.InputConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.Dispatchers;

public final class WordSuggestionReplacer implements Function1 {
    public final InputConnection inputConnection;
    public final KeyboardIME ime;
    public final String word;

    public WordSuggestionReplacer(KeyboardIME keyboardIME, InputConnection inputConnection, String str) {
        this.ime = keyboardIME;
        this.inputConnection = inputConnection;
        this.word = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a CharSequence; anything else throws ClassCastException before any
        // work is launched.
        CharSequence suggestion = (CharSequence) obj;
        CoroutineBuilders.launch(this.ime.scope, Dispatchers.getDefault(), null, new KeyboardIME$replaceCurrentWordWithSuggestion$1$1(suggestion, this.ime, this.inputConnection, this.word, null), 2);
        return Unit.INSTANCE;
    }
}
