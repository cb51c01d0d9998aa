package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.common.ext.runSafely
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.databinding.TooltipParaphrasePromotionBinding
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.getAppSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PreferenceStore
import unnamed.SharePreferenceProvider
import unnamed.ViewStubUtils
import unnamed.ViewUtils
import unnamed.WhatsNewPopup

class FeatureHomeFragment : BaseFragment<FragmentFeatureHomeBinding>() {
    private var stopVoiceBinding: LayoutHomeStopVoiceBinding? = null
    private var paraphraseTooltipBinding: TooltipParaphrasePromotionBinding? = null


    private suspend fun showParaphraseTooltip() {
        if (binding == null) return
        val isFirstTimeUsingParaphrase =
            withContext(Dispatchers.IO) { PreferenceStore.isFirstTimeUsingParaphrase }
        val shouldDisplayParaphraseTooltip =
            withContext(Dispatchers.IO) {
                val sharePreference = SharePreferenceProvider.getSharePreference()
                // Falls back to showing the tooltip when the preference can't be read
                try {
                    sharePreference.context.getAppSharedPreferences()
                        .getBoolean(SharedPreferenceKey.BOOL_SHOULD_DISPLAY_PARAPHRASE_TOOLTIP.name, true)
                } catch (e: Exception) {
                    true
                }
            }
        // The tooltip needs both flags set; either being false skips it for good.
        if (!isFirstTimeUsingParaphrase || !shouldDisplayParaphraseTooltip) return

        val uiScreenConfig = withContext(Dispatchers.IO) { getUiScreenConfig() }
        val numberRequestSuccessfulApi = withContext(Dispatchers.IO) { getElapsedTime() }
        val countToShowTooltip =
            uiScreenConfig?.paraphraseConfig?.countToShowParaphraseTooltipPromote ?: return
        if (numberRequestSuccessfulApi >= countToShowTooltip) {
            // The stub is inflated once; later calls reuse the stored binding and only make it
            // visible.
            if (paraphraseTooltipBinding == null) {
                binding?.let { homeBinding ->
                    paraphraseTooltipBinding =
                        ViewStubUtils.inflateSafely(homeBinding.viewStubTooltipParaphrase)
                            ?.let(TooltipParaphrasePromotionBinding::bind)
                    paraphraseTooltipBinding?.icCloseTooltip?.setOnClickListener {
                        paraphraseTooltipBinding?.root?.let { ViewUtils.hide(it) }
                        // Closing the tooltip also stores the opt-out, so later checks skip it.
                        PreferenceStore.shouldDisplayParaphraseTooltip = false
                    }
                }
            }

            paraphraseTooltipBinding?.root?.let { ViewUtils.show(it) }
            // Clearing this flag after the first display keeps the tooltip from appearing again.
            withContext(Dispatchers.IO) {
                PreferenceStore.isFirstTimeUsingParaphrase = false
            }
        }
    }

    private suspend fun showStopVoice(isShow: Boolean) {
        val binding = binding ?: return
        if (isShow) {
            ViewUtils.hide(binding.featureActionView)
            ViewUtils.hide(binding.writingFeatureActionView)
            // The click listener and animation are attached only on first inflation.
            if (stopVoiceBinding == null) {
                stopVoiceBinding =
                    ViewStubUtils.inflateSafely(binding.viewStubStopVoice)?.let(LayoutHomeStopVoiceBinding::bind)
                stopVoiceBinding?.rootLayout?.setOnClickListener {
                    getViewModel().setStopVoiceSearch()
                }
                stopVoiceBinding?.animVoice?.let { anim ->
                    ViewUtils.animate(
                        anim = anim,
                        viewLifecycleOwner,
                        isShow = true
                    )
                }
            }
            stopVoiceBinding?.rootLayout?.let { ViewUtils.show(it) }
            ViewUtils.hide(binding.upgradeView)
        } else {
            // The upgrade view is updated in its own coroutine, so the action view and stop-voice
            // layout update without waiting for it.
            lifecycleScope.launch {
                updateUpgradeViewVisibility()
            }

            updateActionView(getViewModel().endpoint)
            stopVoiceBinding?.rootLayout?.let { ViewUtils.hide(it) }
        }
    }

    private suspend fun showWhatsNewPopupIfNeeded(whatsNewInfo: WhatsNewPopup?) {
        // After the one-second wait the fragment may have been detached, lost its view or been
        // paused, so the popup is shown only if it is still added, has a view and is resumed.
        delay(1000)
        if (
            isAdded
            && view != null
            && isResumed
        ) {
            if (whatsNewInfo != null) {
                runSafely {
                    dialogHandler?.showWhatsNewPopupDialog(whatsNewInfo)
                }
            } else {
                // A null context also counts as not enabled, so the keyboard promotion is
                // attempted whenever no what's-new info is given and enablement can't be
                // confirmed.
                if (context?.let(::isKeyboardEnabled) != true) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        dialogHandler?.showKeyboardPromoteDialog()
                    }
                }
            }
        }
    }
}
