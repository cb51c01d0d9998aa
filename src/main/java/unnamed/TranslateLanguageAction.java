/*
 * Keyboard action that sets a translation language on the IME's translate keyboard and then
 * refreshes the panel. action 0 sets the source language. Any other value resets the languages and
 * then sets the target. The keyboard is fetched and null-checked before each call. If it is
 * absent, the language step is skipped, but the panel still updates with a PanelState built from
 * null.
 */
package unnamed;

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME;
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TranslateLanguageAction implements Function0 {

    /**
     * 0 selects the source-language path; every other value selects the reset-then-target path.
     */
    public final int action;
    public final KeyboardIME ime;
    public final TranslateLanguage language;

    public TranslateLanguageAction(KeyboardIME ime, TranslateLanguage language, int action) {
        this.action = action;
        this.ime = ime;
        this.language = language;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                TranslateKeyboard keyboard = this.ime.getTranslateKeyboard();
                if (keyboard != null) {
                    keyboard.setSourceLanguage(this.language);
                }
                this.ime.updatePanel(new PanelState(null));
                return Unit.INSTANCE;
            }
            default: {
                TranslateKeyboard keyboard = this.ime.getTranslateKeyboard();
                if (keyboard != null) {
                    // The reset runs before the target is set, so the language chosen here is not
                    // undone by it.
                    keyboard.resetLanguages();
                }
                TranslateKeyboard current = this.ime.getTranslateKeyboard();
                if (current != null) {
                    current.setTargetLanguage(this.language);
                }
                this.ime.updatePanel(new PanelState(null));
                return Unit.INSTANCE;
            }
        }
    }
}
