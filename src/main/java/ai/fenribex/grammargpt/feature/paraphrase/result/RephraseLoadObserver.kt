/*
 * Prepares the rephrase screen and starts a rephrase request whenever the observed flag is not
 * false and the delegate holds input text. When only history is shown, it reads the feature
 * version from remote config, and on V2 it rebuilds the content delegate and wires tone and
 * premium clicks. It then attaches the delegate, refreshes the tone lock and schedules navigation
 * and the nudge. Finally it reads the saved tone, length and specification, records option state,
 * clears a stale tone lock and calls requestRephrase.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppUtilities
import unnamed.BooleanState
import unnamed.RemoteConfigs
import unnamed.UserPreferences

class RephraseLoadObserver(
    private val fragment: RephraseFragment,
    private val loadingState: BooleanState,
) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        // Only an explicit false stops here; both null and true run the full setup.
        if (value == false) return

        val delegate = fragment.getOrCreateDelegate()
        // Missing or empty input ends the call before any state changes, so the loading flag keeps
        // its current value.
        val text = delegate?.getInputText().takeIf { !it.isNullOrEmpty() } ?: return
        loadingState.value = false

        if (fragment.isHistoryOnly()) {
            val remoteConfig = RemoteConfigs.getItemStoreConfig()
            // The config string is upper-cased to match the enum names, so "v2" maps to V2. A
            // missing config or field, or an unknown name, falls back to V1.
            val newFeatureVersion = remoteConfig?.featureVersion
                ?.let { rawVersion ->
                    FeatureVersion.values().firstOrNull { it.name == rawVersion.uppercase() }
                } ?: FeatureVersion.V1
            newFeatureVersion.also { fragment.getViewModel().featureVersion = it }
        }

        if (fragment.getViewModel().isV2() && fragment.isHistoryOnly()) {
            // The old delegate is deactivated before its reference is dropped, so the delegate
            // that replaces it is not competing with a still-active one.
            fragment.contentDelegate?.setActive(false)
            fragment.contentDelegate = null // Clear old reference

            // Mark as retrying before creating new delegate
            fragment.getViewModel().isRetrying = true

            fragment.inflateDelegateView()

            if (fragment.getViewModel().isNewFeatureEnabled()) {
                fragment.binding?.apply {
                    toolbar.setEndContent { fragment.TrackUsageBox() }
                }
            }
        }

        if (fragment.getViewModel().isV2()) {
            // The callback is set before attach below, so clicks are routed as soon as the
            // delegate is shown; premium clicks open the subscription screen with the tone-locked
            // reason.
            fragment.getOrCreateDelegate()?.setClickCallback { clickType ->
                when (clickType) {
                    is ClickDetail.Premium -> fragment.openSubscription(
                        SubscriptionReason.RephraseToneLocked
                    )

                    is ClickDetail.Tone -> {
                        fragment.handleSelectOption(clickType.tone)
                    }
                }
            }
        }

        fragment.getOrCreateDelegate()?.apply {
            attach(fragment.binding?.rootView)
            // Inside apply, inputText is the delegate's own property, read when the result
            // listener fires; nothing is pasted once the fragment has no context.
            setResultListener { fragment.context?.let { fragment.pasteText(it, this.inputText) } }
        }

        fragment.refreshToneLock()

        // Trigger the pending locked navigation, if any
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            fragment.navigateToPendingLockedScreenIfNeeded()
        }

        fragment.scheduleNudgeAfterInterstitial()

        val writingTone = UserPreferences.getWritingTone()
        val writingLength = UserPreferences.getWritingLength()
        val specification = UserPreferences.readParaphraseSpecification()


        // Any casing of the standard tone's value skips tracking, so only non-standard tones count
        // as a tab click.
        if (!writingTone.equals(WritingTone.STANDARD.value, ignoreCase = true)) {
            AppUtilities.trackParaphraseTabClick()
        }

        if (fragment.getViewModel().isV2()) {
            fragment.getViewModel().addOptionsState(
                writingTone,
                writingLength,
                specification
            )
        }

        // The input text is set on the view model only for a locked tone with a non-premium user,
        // and then only on V2 or when needsRephrase reports a change for these options.
        if (ParaphraseToneLockGate.isLocked(writingTone)
            && !fragment.isPremium()
            && (fragment.getViewModel().isV2() || fragment.getViewModel()
                .needsRephrase(writingTone, writingLength, specification, false))
        ) {

            fragment.getViewModel().setInputText(text)
        }

        // Reset the tone lock state when the selected tone is the locked one
        val viewModel = fragment.getViewModel()
        val lockedTone = viewModel.toneLockState.value
        if (lockedTone != null && writingTone.equals(lockedTone, ignoreCase = true)) {
            // The job is cancelled only while still active, and the reference is then cleared so a
            // finished job is not kept.
            viewModel.resultJob?.takeIf { it.isActive }?.cancel()
            viewModel.resultJob = null
            viewModel.cancelParaphraseJob()
            viewModel.requestTimestamp = 0
            viewModel.toneLockState.value = null
        }

        // This runs on every path that got past the input check, after any tone lock state has
        // been cleared above.
        fragment.requestRephrase(
            text,
            writingTone,
            writingLength,
            specification,
            false,
        )
    }
}
