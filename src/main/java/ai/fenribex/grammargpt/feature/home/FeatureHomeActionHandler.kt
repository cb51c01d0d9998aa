/*
 * Runs one of three home-screen actions as a no-argument callback, chosen by the integer mode
 * fixed at construction. Mode 0 closes the what's-new dialog and schedules the keyboard to open.
 * Mode 1 records the try-now tap and opens the new feature. Any other mode submits the typed text
 * for paraphrasing. That path checks the input and the usage limit first, then either routes the
 * text to the tone-lock flow or requests the paraphrase, then records analytics and clears the
 * first-time flag, in that order.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.tracking.ParaphraseTrigger
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLock

import unnamed.Analytics
import unnamed.DialectResolver
import unnamed.PreferenceStore
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs
import unnamed.UserPreferences

/**
 * Because the mode cannot change after construction, each button needs its own handler, and every
 * value other than 0 and 1 takes the paraphrase path.
 */
class FeatureHomeActionHandler(private val fragment: FeatureHomeFragment, private val mode: Int): Function0<Unit> {
    override fun invoke() {
        val homeFragment = fragment;
        when(mode) {
            0 -> {
                homeFragment.viewModel.dismissWhatsNewDialog();
                homeFragment.scheduleAutoOpenKeyboard();
                return;
            }
            // The new feature opens only when the hosting activity is a MainActivity; otherwise
            // only the tap is recorded.
            1 -> {
                homeFragment.viewModel.onWhatsNewTryNowClick();
                (homeFragment.activity as? MainActivity)?.openNewFeature();
                return;
            }
            else -> {
                // A missing binding, input view or text ends the action silently. Only zero-length
                // text counts as empty, so whitespace-only text still goes on.
                val input = homeFragment.binding?.featureInput?.input ?: return;
                if (input.isEmpty()) return;
                val endpoint = Endpoint.REPHRASE
                // When the rephrase limit is reached, the fragment shows its limit UI and nothing
                // below runs: no request, no tracking and no flag change.
                if (fragment.showLimitIfExceeded(input, endpoint, PageScreen.PARAPHRASE)) return;
                val tone = homeFragment.viewModel.getSavedTone() ?: WritingTone.STANDARD.value;
                val language = homeFragment.viewModel.getSavedLanguage() ?: WritingLength.NORMAL.value;
                
                // Get paraphrase spec if advance feature is enabled
                val advanceFeature = homeFragment.discountCountConfig?.paraphraseConfig?.isAdvanceParaphrase == true;
                // The spec is read only when the config flag is exactly true, so a missing config
                // or paraphrase config gives a null spec.
                val paraphraseSpec = if (advanceFeature) {
                    UserPreferences.readParaphraseSpecification()
                } else null;

                // Locked tones navigate to the lock flow, others start the paraphrase
                val paraphraseViewModel = homeFragment.viewModel;
                val isPremium = homeFragment.isPremium;
                val toneLockState = ParaphraseToneLock.resolveState(isPremium, null);
                paraphraseViewModel.toneLockConfig = toneLockState.config;
                // A locked tone goes to the lock navigation. An unlocked tone is requested
                // directly, and activeToneLockState keeps the lock state only when the tone is
                // gated and is otherwise cleared to null.
                if (toneLockState.isLocked(tone)) {
                    paraphraseViewModel.emitLockedParaphraseNavigate(input, tone, language, paraphraseSpec);
                } else {
                    paraphraseViewModel.activeToneLockState =
                        if (!ParaphraseToneLock.isGated(toneLockState, tone)) null else toneLockState;
                    paraphraseViewModel.requestParaphrase(input, tone, language, paraphraseSpec, false);
                }

                // Runs after either branch, so the try example is consumed whether the tone was
                // locked or not.
                homeFragment.viewModel.consumeTryExample();
                val dialectViewModel = homeFragment.viewModel;
                // The dialect is always resolved, but it is reported only on V2 with the remote
                // dialect flag on. Otherwise tracking gets null dialect fields and a null action.
                val isSingleParaphrase = dialectViewModel.featureVersion == FeatureVersion.V2;
                val resolvedDialectSelection = DialectResolver.resolveDialect(dialectViewModel.paraphraseDialectUseCase);
                val activeDialectSelection = if (isSingleParaphrase && RemoteConfigs.isParaphraseDialectEnabled) {
                    resolvedDialectSelection
                } else {
                    null
                };
                Analytics.trackParaphraseCheckWithDefaults(
                    tone,
                    language,
                    paraphraseSpec,
                    PageScreen.PARAPHRASE,
                    usageContext = UsageContext.IN_APP,
                    customDialectCode = activeDialectSelection?.dialect?.code,
                    customDialectSource = activeDialectSelection?.source?.name?.lowercase(),
                    action = if (activeDialectSelection != null) ParaphraseTrigger.MANUAL.value else null
                );
                // Marks paraphrase as used after every submit that gets past the empty and limit
                // checks.
                PreferenceWriter.put(PreferenceStore.manager, SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE, false);
                return;
            }
        }
    }
}
