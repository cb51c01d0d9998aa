/*
 * Reacts to shared-preference changes of the keyboard UI mode setting by re-reading the stored int
 * on the KeyboardUiModeUtils scope and updating its default and large UI flags; every other key is
 * ignored.
 */
package com.android.gmkeyboard.utils;

import android.content.SharedPreferences;

import unnamed.CoroutineBuilders;
import unnamed.KeyboardUiModeUtils;

public final class KeyboardUiModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key) {
        // The hashCode comparison is only a quick prefilter; equals still decides, so a colliding
        // key cannot pass.
        if (key != null && key.hashCode() == -431812986 && key.equals("INT_KEYBOARD_UI_MODE")) {
            // The preference is read later, when the launched coroutine runs.
            CoroutineBuilders.launch(
                    KeyboardUiModeUtils.INSTANCE.getScope(),
                    null,
                    null,
                    (scope, continuation) -> {
                        // Same rules as KeyboardUiModeUtils.refreshUiMode: -100 (unset) and -1
                        // follow the system, 2 is dark.
                        int mode = sharedPreferences.getInt(key, -100);
                        KeyboardUiModeUtils.INSTANCE.setDefaultUiMode(mode == -100 || mode == -1);
                        KeyboardUiModeUtils.INSTANCE.setLargeUiMode(mode == 2);
                        return kotlin.Unit.INSTANCE;
                    },
                    3
            );
        }

    }
}
