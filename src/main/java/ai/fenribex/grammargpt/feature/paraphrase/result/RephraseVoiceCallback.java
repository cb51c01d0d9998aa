/*
 * Passes voice and text recognition events on to the rephrase fragment. Recognized text and voice
 * results are handled in coroutines launched on the main dispatcher in the fragment's lifecycle
 * scope. A stop event clears the listening state, stops the controller, sends a tracking event,
 * and then either shows the restricted state or finishes voice input. A retry reruns the pending
 * rephrase.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result;

import ai.fenribex.grammargpt.databinding.FragmentRepharaseBinding;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.Dispatchers;
import unnamed.OwnerCoroutineScope;
import unnamed.RephraseController;
import unnamed.TextRecognitionListener;
import unnamed.ViewUtils;
import unnamed.VoiceInputListener;

public final class RephraseVoiceCallback implements VoiceInputListener, TextRecognitionListener {
    public final RephraseFragment fragment;

    public RephraseVoiceCallback(RephraseFragment rephraseFragment) {
        this.fragment = rephraseFragment;
    }

    @Override
    public void onTextRecognized(String str) {
        RephraseFragment fragment = this.fragment;
        OwnerCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
        // Launching in the lifecycle scope ties this work to the fragment's lifecycle, so it is
        // cancelled once that lifecycle is destroyed.
        CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new RephraseFragment$onTextRecognition$1(null, fragment, str), 2);
    }

    @Override
    public void onVoiceResult(String str, boolean z) {
        RephraseFragment fragment = this.fragment;
        OwnerCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
        CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new RephraseFragment$setupView$1$1$onVoice$1(fragment, str, z, null), 2);
    }

    @Override
    public void onVoiceStopped() {
        RephraseFragment fragment = this.fragment;
        // Listening is marked as stopped before anything else, so the code that follows sees the
        // fragment as no longer listening.
        fragment.isListening = false;
        RephraseController controller = fragment.getController();
        // With no controller the stop call is skipped, but the event and the state update below
        // still run.
        if (controller != null) {
            controller.stop();
        }
        // The event is sent on both branches, whether or not use is restricted.
        fragment.sendEvent("ON_STOP_VOICE_BY_SERVICE");
        if (fragment.getUsageGate().isRestricted() && !fragment.isUnlocked()) {
            FragmentRepharaseBinding binding = (FragmentRepharaseBinding) fragment.binding;
            // The binding can be null, for example when the fragment has no view. Only hiding the
            // voice view depends on it; the restricted state and the button refresh still run.
            if (binding != null) {
                ViewUtils.hide(binding.voiceView);
            }
            fragment.showRestrictedState();
            fragment.refreshActionButtons();
            return;
        }
        // Reached only when use is not restricted or the fragment is unlocked.
        fragment.onVoiceInputFinished();
    }

    @Override
    public void onRetry() {
        this.fragment.retryPendingRephrase();
    }
}
