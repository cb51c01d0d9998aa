/*
 * Watches shared preferences. When the keyboard size config key changes, it launches the
 * keyboard's setupConfigKeySize coroutine on the main dispatcher in the keyboard's scope; changes
 * to other keys are ignored.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import android.content.SharedPreferences;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.Dispatchers;

public final class KeyboardConfigPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final KeyboardIME this$0;

    public KeyboardConfigPreferenceListener(KeyboardIME keyboardIME) {
        this.this$0 = keyboardIME;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key, which Android reports when preferences are cleared, falls through without
        // any action.
        if (key != null && key.equals("STRING_KEYBOARD_CONFIG_SIZE")) {
            CoroutineBuilders.launch(this.this$0.scope, Dispatchers.getMain(), null, new KeyboardIME$setupConfigKeySize$1(this.this$0, null), 2);
        }
    }
}
