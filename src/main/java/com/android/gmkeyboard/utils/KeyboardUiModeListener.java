package com.android.gmkeyboard.utils;

import android.content.SharedPreferences;

import unnamed.CoroutineBuilders;
import unnamed.KeyboardUiModeUtils;

public final class KeyboardUiModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key) {
        // The hash test only pre-filters and equals decides. If the key string changes, the hash
        // constant must change with it, or this branch never runs. A null key is ignored.
        if (key != null && key.hashCode() == -431812986 && key.equals("INT_KEYBOARD_UI_MODE")) {
            CoroutineBuilders.launch(
                    KeyboardUiModeUtils.scope,
                    null,
                    null,
                    new KeyboardDarkModeUtils$listener$1$1(2, null),
                    3
            );
        }

    }
}
