/*
 * Reacts to a keyboard settings switch by sending its new checked state, as a coroutine in the
 * fragment's lifecycle scope, to the setting that toggleId selects. One listener type serves all
 * the switches, and the id fixed at construction picks the branch. Only the haptic branch also
 * records an analytics event.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup;

import ai.fenribex.grammargpt.MainApplication;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper;

import android.widget.CompoundButton;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.AiDetectorResultModelKt;

public final class KeyboardSetupToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the setting: 0 is double space, 1 haptic feedback, 2 auto-correct and 3
     * auto-capitalization, and any other value, for example 4 or -1, goes to the emoji branch.
     */
    public final int toggleId;
    public final KeyboardSetupFragment fragment;

    public KeyboardSetupToggleListener(KeyboardSetupFragment keyboardSetupFragment, int toggleId) {
        this.toggleId = toggleId;
        this.fragment = keyboardSetupFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyboardSetupFragment keyboardSetupFragment = this.fragment;
        switch (this.toggleId) {
            case 0:
                // Rapid toggling launches one coroutine per change, and nothing here cancels or
                // waits for an earlier one.
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> TrackDoubleSpaceConfigKt.trackDoubleSpaceConfig(isChecked, continuation), 3);
                return;
            case 1:
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> KeyboardSettingHelper.INSTANCE.setHapticFeedback(isChecked, continuation), 3);
                MainApplication application = MainApplication.instance;
                // The event is logged at once on the calling thread, before the launched haptic
                // write has necessarily finished; for example, unchecking sends value "OFF"
                // together with the is_premium parameter.
                Analytics.INSTANCE.trackEvent(new AnalyticsEvent("keyboard_config_haptic", MapsKt.mapOf(TuplesKt.to("value", isChecked ? "ON" : "OFF"), AiDetectorResultModelKt.premiumParam("is_premium"))));
                return;
            case 2:
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> TrackAutoCorrectConfigKt.trackAutoCorrectConfig(isChecked, continuation), 3);
                return;
            case 3:
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> TrackAutoCapConfigKt.trackAutoCapConfig(isChecked, continuation), 3);
                return;
            // No check rejects unknown ids, so every id outside 0 to 3 changes the emoji setting.
            default:
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(keyboardSetupFragment), null, null, (scope, continuation) -> TrackEmojiConfigKt.trackEmojiConfig(isChecked, continuation), 3);
                return;
        }
    }
}
