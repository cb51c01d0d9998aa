/*
 * Handles a tap on the keyboard's more icon in three ordered steps. It logs the
 * keyboard_tap_icon_more analytics event with no properties and switches the keyboard to a new
 * KeyboardStateRenderer. It then launches, on the main dispatcher, the coroutine that emits an
 * event to the app with false.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import android.view.View;

import kotlin.collections.MapsKt;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.CoroutineBuilders;
import unnamed.KeyboardStateRenderer;
import kotlinx.coroutines.Dispatchers;

public final class MoreIconClickListener implements View.OnClickListener {
    public final KeyboardIME this$0;

    public MoreIconClickListener(KeyboardIME keyboardIME) {
        this.this$0 = keyboardIME;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(new AnalyticsEvent("keyboard_tap_icon_more", MapsKt.emptyMap()));
        this.this$0.transitionToKeyboard(new KeyboardStateRenderer());
        CoroutineBuilders.launch(this.this$0.scope, Dispatchers.getMain(), null, new KeyboardIME$emitEventToApp$1(this.this$0, false, null), 2);
    }
}
