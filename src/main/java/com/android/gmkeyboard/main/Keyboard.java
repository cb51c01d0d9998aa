package com.android.gmkeyboard.main;

import android.content.Context;
import java.util.ArrayList;
import unnamed.KeyboardConfig;
import unnamed.KeyboardKey;
import unnamed.KeyboardLayout;
import unnamed.KeyboardRow;

/**
 * A keyboard read from an XML layout by {@link KeyboardLayout}: its rows and keys, its size in
 * pixels and the shift state it is shown with (0 off, 1 shift, 2 caps lock).
 */
public class Keyboard {
    public final ArrayList<KeyboardRow> rows;
    public final ArrayList<KeyboardKey> keys;
    public int totalWidth;
    public int totalHeight;
    public int defaultHeight;
    public int defaultHorizontalGap;
    public float scale;
    private int shiftState;

    /** [mode] is the editor's IME action, which picks the icon of the action key. */
    public Keyboard(Context context, int xmlLayoutResId, int mode, KeyboardConfig config) {
        KeyboardLayout layout = new KeyboardLayout(context, xmlLayoutResId, mode, config);
        rows = layout.getRows();
        keys = layout.getKeys();
        totalWidth = layout.getMaxRowWidth();
        totalHeight = layout.getTotalHeight();
        defaultHeight = layout.getDefaultKeyHeight();
        defaultHorizontalGap = layout.getDefaultHorizontalGap();
        scale = layout.getScale();
    }

    /** Clears the pressed and focused marks left on keys from the last time it was shown. */
    public void prepare() {
        for (KeyboardKey key : keys) {
            key.setPressed(false);
            key.setFocused(false);
        }
    }

    public int getShiftState() {
        return shiftState;
    }

    public void setShiftState(int shiftState) {
        this.shiftState = shiftState;
    }

    public void updateShiftState(int shiftState) {
        setShiftState(shiftState);
    }
}
