package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.showKeyboardIntroIfPending as showKeyboardIntro
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** While a dialog of the home screen is up, the keyboard's auto-open waits; it is tried again when the dialog goes. */
class ChildFragmentCallback(private val fragment: FeatureHomeFragment) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f is DialogFragment) fragment.cancelAutoOpenJob()
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is DialogFragment && fragment.isResumed) fragment.scheduleAutoOpenKeyboard()
    }
}

/** The home action bars: each tool's button sends the input to that tool. */
class HomeActionListener(private val fragment: FeatureHomeFragment) : FragmentFeatureHomeBinding.ActionListeners {
    private fun submit(endpoint: Endpoint) {
        fragment.viewModel.changeEndpoint(endpoint, false)
        fragment.submitRequest()
    }

    override fun onGrammarClick() = submit(Endpoint.GRAMMAR)
    override fun onParaphraseClick() = submit(Endpoint.REPHRASE)
    override fun onEmailComposeClick() = submit(Endpoint.EMAIL)
    // The email bar's tone button opens the tone prompt with the current tone; its answer comes back under "modify_email_tone_request".
    override fun onEmailSettingsClick() {
        fragment.emailDelegate?.onPause()
        fragment.navigateById(ai.fenribex.grammargpt.R.id.home_fragment_to_modification_prompt_fragment,
            androidx.core.os.bundleOf("key_default_tone" to fragment.viewModel.emailSettingState.value.emailTone.displayName, "key_home_selected_feature" to Endpoint.EMAIL.key))
    }
    override fun onSynonymsClick() = submit(Endpoint.SYNONYM)
    override fun onAntonymClick() = submit(Endpoint.ANTONYM)
    override fun onSearchClick() = submit(Endpoint.DICTIONARY)
    override fun onWritingCheck() = fragment.submitRequest()
    // The writing bar's tool label opens the writing modification screen with the typed text and the current tool.
    override fun onWritingModification() = fragment.navigateById(
        ai.fenribex.grammargpt.R.id.home_fragment_to_writing_modification,
        androidx.core.os.bundleOf("key_home_input" to fragment.binding?.featureInput?.input, "key_home_selected_feature" to fragment.viewModel.endpoint.key, "key_cross_paraphrase" to false),
    )
}

/** The home header: menu, keyboard, premium and word-credit taps. */
class HomeBannerListener(private val fragment: FeatureHomeFragment) : MainHeaderV3Listener {
    override fun onMenuClick() {
        (fragment.activity as? MainActivity)?.openMenu()
    }

    override fun onKeyboardClick() {
        KeyboardIntroState.pending.set(true)
        // The extension that shows the intro; the fragment's member of the same name only clears the flag.
        fragment.lifecycleScope.launch { fragment.showKeyboardIntro() }
    }

    override fun onPremiumClick() = fragment.showDirectStore(DirectStoreFrom.UPGRADE)

    override fun onGetWordsClick() = fragment.showDirectStore(DirectStoreFrom.UPGRADE)
}

/** A tap on the collapsed input's touch area focuses the input and opens the keyboard. */
class HomeClickListener(
    private val kind: Int,
    private val fragment: FeatureHomeFragment,
    private val binding: FragmentFeatureHomeBinding,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.hideParaphraseTooltip()
        binding.featureInput.requestInputFocus()
        binding.featureInput.showKeyboard()
    }
}

/** The count row's button clears the input. */
class FragmentClickListener(private val fragment: FeatureHomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.clearInput()
}

/**
 * The home screen's deferred actions: 2 after a purchase (upgrade views go, limits lift), 7 when
 * voice input may not start (the store), 8 when a request is over the free limit (the store),
 * 11 the email section takes the focus.
 */
class FeatureHomeAction(private val fragment: FeatureHomeFragment, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            2 -> {
                fragment.hideUpgradeViews()
                fragment.updateInputState(fragment.isPremium())
            }
            7, 8 -> fragment.showDirectStore(DirectStoreFrom.LIMIT)
            else -> if (fragment.pendingResult == true && fragment.viewModel.endpoint == Endpoint.EMAIL) {
                fragment.binding?.featureInput?.requestInputFocus()
            }
        }
    }
}

/** The store's answer: with [mode] 19 the home screen takes up what waited on the purchase, else [target] runs. */
class StoreCallback(private val target: Any, private val mode: Int) : ResultHandler {
    @Suppress("UNCHECKED_CAST")
    override fun onUpgraded() {
        if (mode == 19) (target as FeatureHomeFragment).handlePendingAction() else (target as () -> Unit).invoke()
    }
}

/** A dialog the home screen keeps to show once the screen is free. */
class PendingDialog(val dialog: DialogFragment)

object AnalyticsParams {
    /** The page an endpoint belongs to, under [key]. */
    fun forEndpoint(endpoint: Endpoint, key: String): Map<String, Any> = mapOf(key to PageScreen.fromEndpoint(endpoint).value)
}

/** A feature tile tapped on the home screen: its type and the deep link it opens. */
class ClickedFeatureItem(val type: String, val deepLink: String)
