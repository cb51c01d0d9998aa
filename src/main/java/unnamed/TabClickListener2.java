/*
 * One listener class serves several tab-bar buttons, chosen by the action fixed at construction.
 * Actions 0, 1 and 2 select grammar check, paraphrase and dictionary on the tab bar, each with
 * true as the second argument. Any other action passes the keyboard top bar's current text to the
 * IME's applyCharLimit, with the dictionary feature.
 */
package unnamed;

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardTabListener;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabBarView;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature;

import android.view.View;

public final class TabClickListener2 implements View.OnClickListener
{
    public final int action;
    public final KeyboardTabBarView tabBar;
    
    public TabClickListener2(final KeyboardTabBarView tabBar, final int action) {
        this.action = action;
        this.tabBar = tabBar;
    }
    
    public final void onClick(final View view) {
        final int action = this.action;
        final KeyboardTabBarView tabBar = this.tabBar;
        switch (action) {
            case 0: {
                tabBar.selectFeature(KeyboardTabFeature.GRAMMAR_CHECK, true);
                return;
            }
            case 1: {
                tabBar.selectFeature(KeyboardTabFeature.PARAPHRASE, true);
                return;
            }
            case 2: {
                tabBar.selectFeature(KeyboardTabFeature.DICTIONARY, true);
                return;
            }
            default: {
                // Nothing happens when no tab listener is set, when the IME has no keyboard
                // binding, or when the input is null or empty.
                final TabSelectedListener listener = tabBar.tabListener;
                if (listener != null) {
                    // The cast assumes a KeyboardTabListener; any other TabSelectedListener type
                    // throws ClassCastException here.
                    final KeyboardTabListener keyboardListener = (KeyboardTabListener)listener;
                    final KeyboardIME ime = keyboardListener.keyboardIME;
                    final LayoutKeyboardBinding binding = ime.keyboardBinding;
                    if (binding != null) {
                        final String userInput = binding.keyboardTopBar.getUserInput();
                        if (userInput != null && userInput.length() > 0) {
                            ime.applyCharLimit(KeyboardTabFeature.DICTIONARY, userInput);
                        }
                    }
                }
                return;
            }
        }
    }
}
