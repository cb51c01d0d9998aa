/*
 * The home screen where the user picks a writing feature, enters text by typing, pasting,
 * dictating or scanning, and sends it as a request. setupView wires the inputs, option popups,
 * discount banner, header and action listeners, and setupDataObserver reacts to feature changes
 * and to the request states coming from FeatureHomeViewModel. Every request goes through
 * validToRequest, which runs it only with free usage left or a premium account, and otherwise
 * offers a rewarded ad or the direct store. A successful response navigates to the destination for
 * the selected feature, carrying the result id. The view model holds the typed text, email fields,
 * tone and level, so onDestroyView saves them and setupView puts them back. The isInputFullHeight
 * flag must stay in step with the input's layout, so only updateInputFullHeight and
 * updateInputWrapContent change it.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.ext.handleBack
import ai.fenribex.grammargpt.ext.navigate
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.ext.toSpannableString
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.direct_store.DirectStoreArgs
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter
import ai.fenribex.grammargpt.ui.homefeature.viewholders.DiscountBannerViewHolder
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper
import ai.fenribex.grammargpt.utils.PrepsHelper
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.views.MainHeaderViewType

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.defaultPreferences

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AnalyticsTracker
import unnamed.ConstraintSetExt
import unnamed.DirectStoreLauncher
import unnamed.ErrorMessages
import unnamed.FeatureActionListener
import unnamed.FeatureInputListener
import unnamed.InputVisibilityListener
import unnamed.MainHeaderListener
import unnamed.PopupFeatureSelect
import unnamed.PreferenceWriter
import unnamed.RemoteConfig
import unnamed.RewardedAds
import unnamed.ScreenTracker
import unnamed.SelectOptionListener
import unnamed.TextCounter
import unnamed.TextRecognitionCallback
import unnamed.UnitCallback
import unnamed.UsageTracker
import unnamed.ViewUtils
import unnamed.VoiceListener
import unnamed.VoiceTracker

/**
 * Members not defined here and not imported, such as freeUsage, attemptCount, isPremiumAccount,
 * fetchPreference, openDirectStoreWithLimit, startVoice(feature) and setVoiceListener, are
 * inherited, and several of them are overridden hooks such as setupView, setupDataObserver,
 * hasPurchases and updateFreeUsage.
 */
class FeatureHomeFragmentTest03 :
    DailyFreeUsageFragment<FragmentFeatureHomeTest3Binding>(FragmentFeatureHomeTest3Binding::class.java) {
    companion object {
        /**
         * Bundle keys shared with the destination screens. Each value equals its constant's name,
         * so a sender and a receiver only match when both use these constants.
         */
        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE = "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"
        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"
        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"
        /**
         * Tells the synonym/antonym result screen which of the two word relations was requested,
         * because both features share one destination.
         */
        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE = "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"
        /**
         * Delay in milliseconds before work that needs the first layout pass done, such as
         * focusing the input, refreshing the free usage message and restoring the email fields.
         */
        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300L
    }

    /**
     * The Koin-provided view model outlives the view, which is what lets the input text, email
     * fields and tone survive view recreation.
     */
    private val viewModel: FeatureHomeViewModel by viewModel()
    private val args: FeatureHomeFragmentArgs by navArgs()
    private var discountBannerAdapter: DiscountBannerAdapter? = null
    /**
     * True while featureInput is stretched down to the character counter. The two layout functions
     * check it first, so each switch is applied once and repeated calls do nothing.
     */
    private var isInputFullHeight = false

    /**
     * The three popups are created in setupView and stay null until it runs. Each click handler
     * uses a safe call, so a click before setup does nothing.
     */
    private var popupParaphraseSelectLength: PopupParaphraseToneLengthSelect? = null
    private var popupParaphraseSelectTone: PopupParaphraseToneLengthSelect? = null
    private var popupWindowSelectOptionFeature: PopupFeatureSelect? = null

    /**
     * Registered as a field initializer, so it exists before the fragment starts. Both the
     * discount banner and the header's upgrade button pass this launcher, so any RESULT_OK hides
     * every upsell view and sets the purchased-from-discount flag that handleDiscountBanner later
     * reads.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                hideUpgradePremiumView()
                markOnPurchaseFromDiscount()
            }
        }

    /**
     * Stretches the input by giving it height 0, which is match-constraint in a ConstraintLayout,
     * and tying its bottom to the top of the character counter container. The input then fills the
     * space down to the counter instead of wrapping its text.
     */
    private fun updateInputFullHeight() {
        if (isInputFullHeight) return
        isInputFullHeight = true
        viewbinding?.let { binding ->
            val layoutParams = binding.featureInput.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.height = 0
            binding.featureInput.layoutParams = layoutParams
            ConstraintSetExt.applyConstraints(binding.clContainer) { constraintSet ->
                constraintSet.clear(binding.featureInput.id, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    binding.featureInput.id,
                    ConstraintSet.BOTTOM,
                    binding.flCountCharContainer.id,
                    ConstraintSet.TOP
                )
            }
        }
    }

    /**
     * Undoes updateInputFullHeight: wrap-content height and no bottom constraint, so the input
     * grows with its text. It returns early unless the full-height layout is currently applied.
     */
    private fun updateInputWrapContent() {
        if (!isInputFullHeight) return
        isInputFullHeight = false
        viewbinding?.let { binding ->
            val layoutParams = binding.featureInput.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.featureInput.layoutParams = layoutParams
            ConstraintSetExt.applyConstraints(binding.clContainer) { constraintSet ->
                constraintSet.clear(binding.featureInput.id, ConstraintSet.BOTTOM)
            }
        }
    }

    /**
     * The 200 ms post gives new content time to lay out, so fullScroll reaches the real bottom and
     * not the bottom of the previous layout.
     */
    private fun fullScrollToBottom() {
        viewbinding?.apply {
            nestedScrollView.postDelayed({
                nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }, 200)
        }
    }

    // Restores the feature state passed through the navigation arguments
    private fun loadParams() {
        args.featureArgs?.run {
            viewModel.updateFromParamArgs(this)
            // Restores how many successful attempts came before, so attempt counts go on from the
            // previous screen instead of restarting at zero.
            this@FeatureHomeFragmentTest03.attemptCount = AttemptCount(successAttemptCount)
            // A regenerate key that maps to a known action asks the view model whether
            // regeneration has to go through the store, given the premium state and free usage.
            // When it does, the callback offers a rewarded ad or the limit store. This runs from
            // onCreate, before any view exists.
            val action = RegenerateAction.getRegenerateAction(regenerateActionKey)
            action?.run {
                viewModel.validToCallDirectStoreFromRegeneration(isPremiumAccount(), freeUsage) {
                    showDirectStoreOrRewardAdsFromRegeneration(this)
                }
            }
        }
    }

    /**
     * The stored time marks the start of the banner's one-day countdown. Later visits to
     * handleDiscountBanner work out the time left from it.
     */
    private fun markFirstTimeShowDiscountBanner() {
        PreferenceWriter.put(
            fetchPreference(),
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
            System.currentTimeMillis()
        )
    }

    /**
     * Once this flag is true, handleDiscountBanner hides the banner on every later check instead
     * of showing the countdown.
     */
    private fun markOnPurchaseFromDiscount() {
        PreferenceWriter.put(
            fetchPreference(),
            SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT,
            true
        )
    }

    /**
     * Click on the upgrade bar. A rewarded ad is offered only when the remote config exists, opts
     * in to rewards and an ad is available. In any other case, including a null config, the limit
     * store opens, and its callback hides the upgrade views.
     */
    private fun onBottomActionInputClick() {
        val config = RemoteConfig.extendButtonActionInputConfig
        if (config != null && config.isConfigToRewards && RewardedAds.isAvailable()) {
            showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
        } else {
            openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature, object : UnitCallback {
                override fun invoke() {
                    hideUpgradePremiumView()
                }
            })
        }
    }

    /**
     * Gate for every request. With free usage above zero or a premium account, an active recording
     * is stopped first so dictation stops writing into the input, and then the request runs.
     * Otherwise a rewarded ad is shown when available, and the request is not run here. Failing
     * both, the limit store opens and runs the request only when its callback fires. Example:
     * freeUsage 0, not premium and no ad means the store opens and nothing is sent yet.
     */
    private fun validToRequest(request: () -> Unit) {
        if (freeUsage > 0 || isPremiumAccount()) {
            if (isRecording()) stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
            request()
        } else if (RewardedAds.isAvailable()) {
            viewModel.selectedFeature.run {
                showDirectStoreRewardedAds(featureValue)
            }
        } else {
            viewModel.selectedFeature.run {
                openDirectStoreWithLimit(DirectStoreFrom.LIMIT, this, object : UnitCallback {
                    override fun invoke() {
                        request()
                    }
                })
            }
        }
    }

    /**
     * Builds the arguments for the modification prompt. Rephrase and email carry the current tone,
     * shorten and expand carry level and tone, and both groups carry the selected feature key. Any
     * other endpoint does nothing.
     */
    private fun onNavigateToModificationPrompt(feature: Endpoint) {
        val data = Bundle()
        when (feature) {
            Endpoint.REPHRASE, Endpoint.EMAIL -> {
                data.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone
                )
                data.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key
                )
                navigate(R.id.home_fragment_to_modification_prompt_fragment, data)
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                data.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                data.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                data.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key
                )
                navigate(R.id.home_fragment_to_modification_prompt_fragment, data)
            }

            else -> {
            }
        }
    }

    /**
     * Listens for values sent back from the modification prompt. An empty tone or level is
     * ignored, so the previous choice in the view model stays.
     */
    private fun onFragmentResult() {
        setFragmentResultListener(
            "MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_REQUEST_KEY"
        ) { _, bundle ->
            bundle.getString("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
                ?.also { tone ->
                    if (tone.isNotEmpty()) {
                        viewModel.setTone(tone)
                    }
                }
        }

        setFragmentResultListener("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_BUNDLE_KEY")?.also { level ->
                if (level.isNotEmpty()) {
                    viewModel.setModifyLevel(level)
                }
            }
        }

        setFragmentResultListener("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")?.also { tone ->
                if (tone.isNotEmpty()) {
                    viewModel.setModifyTone(tone)
                }
            }
        }
    }

    /**
     * The id identifies the stored result. The Success handler passes 0 when the response has no
     * data. The destination and the extra arguments depend on the selected feature, and features
     * outside these cases do not navigate.
     */
    private fun onNavigateToResult(id: Long) {
        val data = Bundle()
        data.putLong(KEY_BUNDLE_HOME_TO_RESULT, id)
        when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> {
                navigate(R.id.home_fragment_to_grammar_check_fragment, data)
            }

            Endpoint.REPHRASE -> {
                // Rephrase passes its tone under the modification key, so the result screen reads
                // it under the same constant.
                data.putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                navigate(R.id.home_fragment_to_rephrase_fragment, data)
            }

            Endpoint.DICTIONARY -> {
                navigate(R.id.action_homeFragment_to_dictionaryFragment, data)
            }

            Endpoint.EMAIL -> {
                // Email arguments use string literal keys rather than companion constants, so the
                // email screen has to read these exact strings.
                data.putString("KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail)
                data.putString("KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail)
                // Only the success count is passed, which lets the email screen go on counting
                // from this screen's attempts.
                data.putInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", attemptCount.success)
                navigate(R.id.home_fragment_to_email_fragment, data)
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                data.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                data.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                navigate(R.id.home_fragment_to_expand_shorten_fragment, data)
            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                data.putString(
                    KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE, viewModel.requestingFeature?.key
                )
                navigate(R.id.action_homeFragment_to_synonymFragment, data)
            }

            else -> {}
        }
    }

    /**
     * Nothing opens while the fragment has no context. The purchase outcome returns through
     * resultDirectStore.
     */
    private fun showDirectStoreDiscount() {
        context?.let {
            DirectStoreLauncher.show(
                context = it, directStoreFrom = DirectStoreFrom.DISCOUNT,
                directStore = resultDirectStore,
                source = DirectStoreType.DISCOUNT.source,
                villainType = viewModel.selectedFeature.featureValue
            )
        }
    }

    /**
     * Runs inside lifecycleScope. A rewarded ad is preferred when one is available, and otherwise
     * the limit store opens.
     */
    private fun showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction) {
        lifecycleScope.launch {
            if (RewardedAds.isAvailable()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                openDirectStoreLimitCondition(DirectStoreFrom.LIMIT)
            }
        }
    }

    /**
     * Clears the typed text in the views and in the view model and resets the attempt count. It
     * runs after a new feature is picked, so text meant for one feature is not carried into
     * another.
     */
    private fun onClearAllInputText() {
        viewbinding?.let { binding ->
            binding.contentEmailInput.clearContent()
            binding.receiverEmailInput.clearContent()
            binding.featureInput.clearContent()
        }
        viewModel.clearUserInputContent()
        viewModel.clearEmailContent()
        resetAttemptCount()
    }

    /**
     * While loading, the overlay shows, the arrow button hides, feature selection and the input
     * are locked, and the keyboard closes. Passing false restores each of these.
     */
    private fun onLoading(isLoading: Boolean) {
        viewbinding?.let { binding ->
            binding.flLoading.visibility = if (isLoading) VISIBLE else GONE
            ViewUtils.setVisible(binding.flArrowActionView, !isLoading)
            binding.featureSelectOptionView.setIsEnable(!isLoading)
            binding.featureInput.setInputLocked(isLoading)
            binding.featureInput.hideKeyboard()
            (binding.rvDiscountBanner.findViewHolderForAdapterPosition(0) as? DiscountBannerViewHolder)?.disable(
                isLoading
            )
            binding.headerView.setLoading(isLoading)
        }
    }

    /**
     * Decides the discount banner in this order: premium users skip it, a config that explicitly
     * disables it skips it, and too few successful requests skip it. Next, the first display
     * starts a full one-day countdown, and an earlier discount purchase hides it. Otherwise the
     * time left in the one-day window since the first display is shown, or the banner hides once
     * the window has passed.
     */
    private fun handleDiscountBanner() {
        if (isPremiumAccount()) return

        val discountDirectStoreConfig = RemoteConfig.discountDirectStoreConfig
        // Only an explicit false stops here. A missing config, or a null isEnable, lets the banner
        // go on.
        if (discountDirectStoreConfig != null && discountDirectStoreConfig.isEnable == false) return

        val minimumInputToShowDiscountBanner = getUiScreenConfig()?.countToShowDiscountBannerAds
        // A null threshold sets no minimum. With a threshold of 3 and 2 successful requests, the
        // method returns before the banner is touched.
        if (minimumInputToShowDiscountBanner != null && numberRequestSuccessfulApi() < minimumInputToShowDiscountBanner) {
            return
        }
        val isFirstTimeShowDiscountBanner = PrepsHelper.isFirstTimeShowDiscountBanner()
        // One day is 86,400,000 milliseconds. This is both the full countdown and the window in
        // which a returning user still sees the banner.
        val discountBannerDurationInMillis = TimeUnit.DAYS.toMillis(1)
        val sharedPreference = fetchPreference()
        if (isFirstTimeShowDiscountBanner) {
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(discountBannerDurationInMillis)
        } else {
            // Preference reads fall back to their defaults on any failure
            var isPurchasedFromDiscount = false
            try {
                val preferences = sharedPreference.context.defaultPreferences()
                // Defaults to false, so a missing key counts as not purchased.
                val value: Any = preferences.getBoolean(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name, false)
                value.castOrNull<Boolean>()?.let { isPurchasedFromDiscount = it }
            } catch (e: Exception) {
            }
            if (isPurchasedFromDiscount) {
                discountBannerAdapter?.hideDiscountBanner()
            } else {
                var lastTimeShowDiscountBanner = 0L
                try {
                    val preferences = sharedPreference.context.defaultPreferences()
                    val value: Any =
                        preferences.getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
                    value.castOrNull<Long>()?.let { lastTimeShowDiscountBanner = it }
                } catch (e: Exception) {
                }
                // A zero timestamp means no display time was stored, so the banner hides instead
                // of counting down from the epoch.
                if (lastTimeShowDiscountBanner != 0L) {
                    val currentTime = System.currentTimeMillis()
                    val delta = currentTime - lastTimeShowDiscountBanner
                    // Example: first shown 6 hours ago gives delta 21,600,000, which is within
                    // 86,400,000, so the banner shows with 64,800,000 ms (18 hours) left. At 25
                    // hours the delta exceeds the window and the banner hides.
                    if (delta <= discountBannerDurationInMillis) {
                        val startOffset =
                            discountBannerDurationInMillis - (System.currentTimeMillis() - lastTimeShowDiscountBanner)
                        discountBannerAdapter?.showDiscountBanner(
                            if (startOffset > 0) startOffset else 0L
                        )
                    } else {
                        discountBannerAdapter?.hideDiscountBanner()
                    }
                } else {
                    discountBannerAdapter?.hideDiscountBanner()
                }
            }
        }
    }

    /**
     * An error is acted on only while the view model reports a request in progress, and
     * requestDone is called first. Tracking receives the error attempt count before
     * increaseAttemptCount(false) records this failure.
     */
    private fun handleError(throwable: Throwable) {
        if (viewModel.isRequested()) {
            viewModel.requestDone()
            UsageTracker.trackError(
                context,
                ErrorMessages.analyticsMessage(throwable, resources),
                viewModel.selectedFeature,
                UsageContext.IN_APP,
                PageScreen.fromFeature(viewModel.selectedFeature),
                attemptCount.error,
                throwable,
                isPremiumAccount()
            )
            increaseAttemptCount(false)
            // The snackbar is anchored to anchorBottomView, so it appears above the bottom
            // controls instead of covering them.
            viewbinding?.let { binding ->
                ViewUtils.showSnackbar(
                    view = binding.root,
                    message = ErrorMessages.displayMessage(throwable, resources),
                    anchorView = binding.anchorBottomView
                )
            }
            // An UnknownHostException means the host name could not be resolved, which usually
            // means no network, so the connectivity check is started.
            if (throwable is UnknownHostException) {
                proactiveNetworkCheck()
            }
        }
    }

    /**
     * The requesting state is set before the views change, so both always reflect the same value.
     */
    private fun handleLoading(isRequesting: Boolean) {
        setRequesting(isRequesting)
        onLoading(isRequesting)
    }

    /**
     * A null or empty recognition result is ignored, so text already in the input is kept.
     */
    private fun onTextRecognition(data: String?) {
        if (!data.isNullOrEmpty()) {
            viewbinding?.featureInput?.run {
                setContent(data)
                moveCursorToEnd()
            }
        }
    }

    private fun openDirectStoreLimitCondition(condition: DirectStoreFrom) {
        openDirectStoreWithLimit(condition, viewModel.selectedFeature, object : UnitCallback {
            override fun invoke() {
                hideUpgradePremiumView()
            }
        })
    }

    /**
     * hasPurchases passes the new purchase state directly, and other callers fall back to
     * isPremiumAccount. Shorten, expand and any unlisted feature use the grammar limit. For email,
     * the limit goes on both email fields rather than on featureInput.
     */
    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val isPremium = isPurchase ?: isPremiumAccount()
        val limitCharacter = when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> EndpointConfigHelper.characterLimitGrammar(isPremium)
            Endpoint.REPHRASE -> EndpointConfigHelper.characterLimitRephrase(isPremium)
            Endpoint.DICTIONARY -> EndpointConfigHelper.characterLimitDictionary(isPremium)
            Endpoint.EMAIL -> EndpointConfigHelper.characterLimitEmail(isPremium)
            Endpoint.SHORTEN, Endpoint.EXPAND -> EndpointConfigHelper.characterLimitGrammar(
                isPremium
            )

            Endpoint.SYNONYM, Endpoint.ANTONYM -> EndpointConfigHelper.characterLimitSynonym(
                isPremium
            )

            else -> EndpointConfigHelper.characterLimitGrammar(isPremium)
        }
        viewbinding?.let { viewBinding ->
            if (viewModel.selectedFeature == Endpoint.EMAIL) {
                listOf(viewBinding.receiverEmailInput, viewBinding.contentEmailInput).forEach { view ->
                    view.setLimitedCharacters(limitCharacter)
                }
            } else {
                viewBinding.featureInput.setLimitedCharacters(limitCharacter)
            }
        }
    }

    /**
     * While recording, the action button, arrow button and upgrade bar hide and only the stop
     * control is shown. When recording ends, the bottom button for the current feature comes back,
     * and the upgrade bar returns only if the limit message applies and the feature is not email.
     */
    private fun showStopVoiceCTA(isShow: Boolean) {
        viewbinding?.run {
            if (isShow) {
                ViewUtils.hide(featureActionView)
                ViewUtils.hide(flArrowActionView)
                ViewUtils.show(llStopVoice)
                ViewUtils.hide(upgradeView)
            } else {
                updateBottomCTAFeatureAction(viewModel.selectedFeature)
                ViewUtils.hide(llStopVoice)
                upgradeView.visibility =
                    if (isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL) {
                        VISIBLE
                    } else GONE
            }
        }
    }

    /**
     * The branch chosen decides which bind form is used. Shorten, expand, synonym and antonym also
     * pass the view model's requestingFeature so the button can show which of the paired actions
     * is running. Unlisted features leave the button as it is.
     */
    private fun updateActionButton(selectedFeature: Endpoint, isRequesting: Boolean = false) {
        viewbinding?.let { binding ->
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.DICTIONARY, Endpoint.EMAIL -> {
                    ViewUtils.setActionButton(binding.featureActionView) { actionView ->
                        actionView.bind(selectedFeature, isRequesting)
                    }
                }

                Endpoint.SHORTEN, Endpoint.EXPAND -> {
                    val requestingFeature = viewModel.requestingFeature
                    ViewUtils.setActionButton(binding.featureActionView) { actionView ->
                        actionView.bind(selectedFeature, isRequesting, requestingFeature = requestingFeature)
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.requestingFeature
                    ViewUtils.setActionButton(binding.featureActionView) { actionView ->
                        actionView.bind(selectedFeature, isRequesting, requestingFeature = requestingFeature)
                    }
                }

                else -> {}
            }
        }
    }

    private fun updateBottomCTAFeatureAction(selectedFeature: Endpoint) {
        viewbinding?.let { binding ->
            when (selectedFeature) {
                // Email, synonym and antonym use the action view; every other feature uses the
                // arrow button.
                Endpoint.EMAIL, Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    ViewUtils.hide(binding.flArrowActionView)
                    ViewUtils.show(binding.featureActionView)
                }

                else -> {
                    ViewUtils.show(binding.flArrowActionView)
                    ViewUtils.hide(binding.featureActionView)
                }
            }
        }
    }

    /**
     * Two lengths are used: the raw length only decides whether the counter shows, while the
     * TextCounter count is what the user reads, shown as count/limit using featureInput's limit.
     * The counter stays hidden for empty input and for email, which uses its own fields.
     */
    private fun updateCountableCtaView(s: Editable?) {
        val originLength = s?.length ?: 0
        val newLength = s?.run {
            TextCounter.countChars(this)
        } ?: 0
        viewbinding?.apply {
            tvLimitedCharacter.text = String.format("%d/%d", newLength, featureInput.limitedCharacter)
            flCountCharContainer.visibility = if (originLength > 0 && viewModel.selectedFeature != Endpoint.EMAIL) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    /**
     * Hides every upsell surface at once: the upgrade bar, the email input's upgrade message, the
     * header's upgrade button and the discount banner. The banner line runs even when the binding
     * is gone.
     */
    private fun hideUpgradePremiumView() {
        viewbinding?.let { binding ->
            ViewUtils.hide(binding.upgradeView)
            binding.contentEmailInput.hideUpgradeMessage()
            binding.headerView.hideUpgradeButton()
        }
        discountBannerAdapter?.hideDiscountBanner()
    }

    /**
     * The upgrade bar and the email content input show the same message, both built for the INPUT
     * button source.
     */
    private fun updateFreeUsageMessage() {
        viewbinding?.let { binding ->
            val actionButtonFrom = ActionButtonFrom.INPUT

            val contentOnBottomActionButton = toSpannableString(fillMessage(actionButtonFrom))
            binding.upgradeView.setText(contentOnBottomActionButton)
            binding.contentEmailInput.setUpgradeMessage(toSpannableString(fillMessage(actionButtonFrom)))
        }
    }

    /**
     * False when the binding or the input is gone, so callers never see a recording without a
     * view.
     */
    private fun isRecording() = viewbinding?.featureInput?.isVoiceRecording() == true

    /**
     * The input decides whether to start or stop. Starting goes through startVoice, and stopping
     * records a user-initiated stop.
     */
    private fun toggleRecording() {
        viewbinding?.run {
            this.featureInput.run {
                toggleVoiceRecording(
                    { startVoice() },
                    {
                        stopVoice("ON_STOP_VOICE_BY_USER", true)
                    })
            }
        }
    }

    /**
     * Stops the input's recording and reports the stop with the given context. The bottom controls
     * are always switched back out of recording mode, but only while the input view exists.
     */
    private fun stopRecordingVoice(
        eventContext: String? = null
    ) {
        viewbinding?.featureInput?.run {
            stopVoiceRecording {
                stopVoice(eventContext, false)
            }
            showStopVoiceCTA(isShow = false)
        }
    }

    /**
     * Back handling goes to MainActivity. If the host is any other activity, the cast gives null
     * and nothing happens.
     */
    override fun handleGoBack() {
        handleBack {
            (activity as? MainActivity)?.backPressed()
        }
    }

    /**
     * After a purchase all upsell views hide. The character limits are reapplied with the new
     * state in both cases, since limits differ between free and premium.
     */
    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)
        if (isPurchase) {
            hideUpgradePremiumView()
        }
        setLimitCharacterByConfig(isPurchase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called from onCreate, so navigation arguments are applied when the fragment is created
        // and not again each time its view is rebuilt.
        loadParams()
    }

    override fun onDestroyView() {
        // Recording stops before the text is saved, so the saved text is what was last written in
        // the input. The fields go into the view model here and come back in setupView. super runs
        // last because the binding is still needed up to that point.
        stopRecordingVoice("ON_DESTROY_VIEW")
        viewbinding?.let { binding ->
            viewModel.setUserInput(binding.featureInput.content)
            viewModel.setReceiverEmail(binding.receiverEmailInput.content)
            viewModel.setContentEmail(binding.contentEmailInput.content)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        viewbinding?.let { binding ->
            binding.featureInput.hideKeyboard()
            // The layout and the flag are reset together. After resume, an empty input takes the
            // full height again.
            updateInputWrapContent()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewbinding?.featureInput?.run {
            // An empty input reclaims the full height after resume, since onPause switched it back
            // to wrap-content.
            if (inputLength == 0) updateInputFullHeight()
        }
    }

    override fun setupDataObserver() {
        super.setupDataObserver()
        viewbinding?.let { binding ->
            viewModel.selectedFeatureLiveData.observe(viewLifecycleOwner) { endpoint ->
                runDelayed(2000L) {
                    ScreenTracker.trackFeatureView(endpoint)
                }
                val featureInput = binding.featureInput
                featureInput.updateFeature(endpoint)

                binding.upgradeView.visibility =
                    if (endpoint != Endpoint.EMAIL && isShowLimitedMessage()) VISIBLE else GONE
                binding.groupEmailInput.visibility = if (endpoint == Endpoint.EMAIL) VISIBLE else GONE
                binding.featureInput.visibility = if (endpoint == Endpoint.EMAIL) GONE else VISIBLE
                setLimitCharacterByConfig(isPremiumAccount())
                binding.featureSelectOptionView.setSelectedFeature(endpoint)

                binding.featureInput.apply {
                    // Recording is stopped before the input switches dictionary mode on or off, so
                    // dictation never carries over into another feature.
                    stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
                    if (endpoint == Endpoint.DICTIONARY) {
                        enableDictionaryMode()
                    } else {
                        disableDictionaryMode()
                    }
                }
                updateBottomCTAFeatureAction(endpoint)
                updateActionButton(endpoint)
            }

            val completionStateFlow = viewModel.completionStateFlow
            // Collection is tied to the view's lifecycle and ends when the view is destroyed.
            // Success turns loading off, records a successful attempt and navigates with the
            // result id. Error turns loading off and hands the throwable to handleError. Other
            // states are ignored.
            viewLifecycleOwner.lifecycleScope.launch {
                completionStateFlow.collect { resource ->
                    when (resource) {
                        is ResponseResource.Loading -> handleLoading(true)
                        is ResponseResource.Success -> {
                            handleLoading(false)
                            increaseAttemptCount(true)
                            onNavigateToResult(resource.data?.id ?: 0L)
                        }

                        is ResponseResource.Error -> {
                            handleLoading(false)
                            handleError(resource.throwable)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Recognized text goes into the input through onTextRecognition. When the feature limit blocks
     * scanning, the limit store opens with FEATURE_LIMIT.
     */
    fun startTextRecognition() {
        navigateToTextRecognition(object :
            TextRecognitionCallback {
            override fun onTextRecognized(data: String) {
                onTextRecognition(data)
            }
        }, {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }, viewModel.selectedFeature)
    }

    /**
     * Returns what the inherited startVoice reports. Only on a successful start does the screen
     * track it, clear the stored voice text so results build up from empty, lock typing, show the
     * recording state, switch to wrap-content and show the stop control.
     */
    fun startVoice(): Boolean {
        viewbinding?.featureInput?.hideKeyboard()
        return startVoice(viewModel.selectedFeature) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }.also { isStarted ->
            if (isStarted) {
                viewbinding?.featureInput?.run {
                    VoiceTracker.trackStart(viewModel.selectedFeature, UsageContext.IN_APP)
                    viewModel.clearRecordingVoiceContent()
                    setInputLocked(true)
                    showRecordingState()
                    updateInputWrapContent()
                    showStopVoiceCTA(isShow = true)
                }
            }
        }
    }

    /**
     * Refreshes both upgrade messages whenever the free usage count changes.
     */
    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Without a context nothing is set up, not even screen tracking.
        val targetContext = context ?: return
        onFragmentResult()
        // Re-selects the feature already stored in the view model, which brings the feature views
        // in line with restored state.
        viewModel.onSelectFeature(viewModel.selectedFeature, true)

        viewbinding?.featureActionView?.bind(viewModel.selectedFeature)

        viewbinding?.let { binding ->
            setImeChangeListener(object : InputVisibilityListener {
                override fun onImeVisibilityChanged(visible: Boolean) {
                    if (visible) {
                        onHideBottomNavigation()
                        updateInputWrapContent()
                    } else {
                        onShowBottomNavigation()
                    }
                }

            })
            updateBottomCTAFeatureAction(viewModel.selectedFeature)

            // Tone and level labels start from the values stored by
            // WritingModificationPrepsHelper, the same store that the rephrase request reads its
            // tone from.
            binding.featureSelectOptionView.apply {
                setSelectedFeature(viewModel.selectedFeature)
                val tone = WritingModificationPrepsHelper.getSavedTone(targetContext)
                val level = WritingModificationPrepsHelper.getSavedLevel(targetContext)
                updateTone(tone)
                updateLevel(level)
            }

            // Choosing a feature in the popup switches the view model's feature and then clears
            // all input text for the new feature.
            popupWindowSelectOptionFeature = PopupFeatureSelect(targetContext) { feature ->
                viewModel.onSelectFeature(feature)
                onClearAllInputText()
            }
            val tones =
                targetContext.resources.getStringArray(R.array.writing_tone).toList()
            // Tone and length choices only update the labels on the option view. They do not write
            // to the view model here.
            popupParaphraseSelectTone = PopupParaphraseToneLengthSelect(targetContext, tones) { selectedTone ->
                binding.featureSelectOptionView.updateTone(selectedTone)
            }
            val renderLength = targetContext.resources.getStringArray(R.array.writing_length).toList()
            popupParaphraseSelectLength = PopupParaphraseToneLengthSelect(targetContext, renderLength) { selectedLevel ->
                binding.featureSelectOptionView.updateLevel(selectedLevel)
            }

            binding.featureSelectOptionView.setListener(object : SelectOptionListener {
                // Each option click does nothing if its popup is already open. Otherwise it hides
                // the keyboard and shows the popup anchored to its option, offset by the space_8
                // dimension.
                override fun onLengthClick() {
                    if (popupParaphraseSelectLength?.isPopupShowing == true) {
                        return
                    }
                    binding.featureInput.hideKeyboard()
                    popupParaphraseSelectLength?.showAtAnchor(
                        binding.featureSelectOptionView.lengthView,
                        targetContext.resources.getDimensionPixelSize(R.dimen.space_8)
                    )
                }

                override fun onToneClick() {
                    if (popupParaphraseSelectTone?.isPopupShowing == true) {
                        return
                    }
                    binding.featureInput.hideKeyboard()
                    popupParaphraseSelectTone?.showAtAnchor(
                        binding.featureSelectOptionView.toneView,
                        targetContext.resources.getDimensionPixelSize(R.dimen.space_8)
                    )
                }

                override fun onFeatureClick() {
                    if (popupWindowSelectOptionFeature?.isPopupShowing == true) {
                        return
                    }
                    binding.featureInput.hideKeyboard()
                    popupWindowSelectOptionFeature?.showAtAnchor(
                        binding.featureSelectOptionView.featureSelectView,
                        targetContext.resources.getDimensionPixelSize(R.dimen.space_8)
                    )
                }

            })

            // The adapter is created and attached before handleDiscountBanner runs, so the show
            // and hide calls reach it. Claiming opens the discount store, and the banner hides
            // when its countdown ends.
            discountBannerAdapter = DiscountBannerAdapter().apply {
                setOnClaimClickListener {
                    showDirectStoreDiscount()
                }
                setOnFinishCountDownBannerListener {
                    this@apply.hideDiscountBanner()
                }
            }
            binding.rvDiscountBanner.adapter = discountBannerAdapter
            handleDiscountBanner()

            binding.featureInput.run {
                // The message is set now and again after the layout delay, so it is filled once
                // more after the first layout pass.
                updateFreeUsageMessage()
                setShowScanAndVoice(false)
                // An empty input starts with the placeholder and the full-height layout.
                if (inputLength == 0) {
                    showPlaceholder(true)
                    updateInputFullHeight()
                }
                runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                    updateFreeUsageMessage()
                }

                // Text restored from the view model is put back with the cursor at the end, focus
                // after layout and a scroll to the bottom, so the user continues where they
                // stopped.
                if (!viewModel.userInput.isNullOrEmpty()) {
                    setContent(viewModel.userInput.orEmpty())
                    moveCursorToEnd()
                    runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                        requestFocus()
                    }
                    fullScrollToBottom()
                }
                setOnAfterTextChange { editable ->
                    updateCountableCtaView(editable)
                }
                setListener(object : FeatureInputListener {
                    override fun onRecordClick() {
                        toggleRecording()
                    }

                    override fun onTextRecognitionClick() {
                        startTextRecognition()
                    }

                    // The placeholder leaves on the first focus. Focus without a placeholder
                    // changes nothing.
                    override fun onFocusChanged(hasFocus: Boolean) {
                        if (binding.featureInput.isPlaceholderShowing() && hasFocus) {
                            showPlaceholder(false)
                        }
                    }

                    override fun onInputTracked() {
                        AnalyticsTracker.trackInputClick(
                            viewModel.selectedFeature,
                            PageScreen.fromFeature(viewModel.selectedFeature)
                        )
                    }

                    // Emptying the input resets attempts and stretches it to full height, but only
                    // outside email and while the keyboard is closed. With the keyboard open it
                    // stays wrap-content. Non-empty text in a full-height input switches it back
                    // to wrap-content.
                    override fun onEmptyStateChanged(isEmpty: Boolean) {
                        if (isEmpty) {
                            if (viewModel.selectedFeature != Endpoint.EMAIL && !isImeVisible()) {
                                resetAttemptCount()
                                updateInputFullHeight()
                            }
                        }

                        if (isInputFullHeight && !isEmpty) {
                            updateInputWrapContent()
                        }
                    }

                    // A paste replaces the input text. If the placeholder was showing, the input
                    // first goes to wrap-content and drops the placeholder. It then moves the
                    // cursor to the end, closes the clipboard view, focuses after layout, scrolls
                    // down and tracks the paste.
                    override fun onClipboardResult(result: String) {
                        binding.featureInput.apply {
                            if (isPlaceholderShowing()) {
                                updateInputWrapContent()
                                showPlaceholder(false)
                            }
                            setContent(result)
                            moveCursorToEnd()
                            hideClipboardView()
                            runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                                requestFocus()
                            }
                            fullScrollToBottom()
                            AnalyticsTracker.trackClipboardPaste(
                                viewModel.selectedFeature,
                                PageScreen.fromFeature(viewModel.selectedFeature)
                            )
                        }
                    }

                    override fun onCopyClick() {
                        binding.featureInput.hideClipboardView()
                    }

                })
            }

            // Same rule as for feature changes: the upgrade bar shows only with the limit message
            // and never for email.
            binding.upgradeView.visibility =
                if (isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL) VISIBLE else GONE
            binding.upgradeView.setOnClickListener {
                onBottomActionInputClick()
            }
            binding.llStopVoice.setOnClickListener {
                stopRecordingVoice("ON_STOP_VOICE_BY_USER")
            }
            // Clears only the visible input. The view model's copy is overwritten on the next save
            // in onDestroyView.
            binding.ivClearCharacter.setOnClickListener {
                binding.featureInput.clearContent()
            }
            // The arrow button sends grammar, rephrase and dictionary requests, and each goes
            // through validToRequest. Rephrase sends the tone stored by
            // WritingModificationPrepsHelper. Other features do nothing here because they use
            // featureActionView.
            binding.flArrowActionView.setOnClickListener {
                when (viewModel.selectedFeature) {
                    Endpoint.GRAMMAR -> {
                        validToRequest {
                            viewModel.requestGrammarCheck(binding.featureInput.content)
                        }
                    }

                    Endpoint.REPHRASE -> {
                        validToRequest {
                            viewModel.requestRephrase(
                                binding.featureInput.content,
                                WritingModificationPrepsHelper.getSavedTone(targetContext)
                            )
                        }
                    }

                    Endpoint.DICTIONARY -> {
                        validToRequest {
                            viewModel.requestDictionary(binding.featureInput.content)
                        }
                    }

                    else -> {}
                }
            }

            // Action button handlers: compose, synonym and antonym requests go through
            // validToRequest, while email modify sends no request.
            binding.featureActionView.setListener(object : FeatureActionListener {
                override fun onEmailComposeAction() {
                    validToRequest {
                        viewModel.requestEmailCompose(
                            binding.receiverEmailInput.content,
                            binding.contentEmailInput.content
                        )
                    }
                }

                override fun onAntonymAction() {
                    validToRequest {
                        viewModel.requestAntonym(binding.featureInput.content)
                    }
                }

                // Both email fields are saved to the view model before navigating, so they survive
                // the trip to the modification prompt.
                override fun onEmailModifyAction() {
                    viewModel.setContentEmail(binding.contentEmailInput.content)
                    viewModel.setReceiverEmail(binding.receiverEmailInput.content)
                    onNavigateToModificationPrompt(Endpoint.EMAIL)
                }

                override fun onSynonymAction() {
                    validToRequest {
                        viewModel.requestSynonym(binding.featureInput.content)
                    }
                }
            })

            // This listener object also handles expand, which opens the modification prompt
            // instead of sending a request, and dictionary, which goes through validToRequest.
            binding.featureActionView.setListener(
                object : FeatureActionListener {
                    override fun onExpandAction() {
                        onNavigateToModificationPrompt(Endpoint.EXPAND)
                    }

                    override fun onEmailComposeAction() {
                        validToRequest {
                            viewModel.requestEmailCompose(
                                binding.receiverEmailInput.content,
                                binding.contentEmailInput.content
                            )
                        }
                    }

                    override fun onAntonymAction() {
                        validToRequest {
                            viewModel.requestAntonym(binding.featureInput.content)
                        }
                    }

                    override fun onEmailModifyAction() {
                        viewModel.setContentEmail(binding.contentEmailInput.content)
                        viewModel.setReceiverEmail(binding.receiverEmailInput.content)
                        onNavigateToModificationPrompt(Endpoint.EMAIL)
                    }

                    override fun onSynonymAction() {
                        validToRequest {
                            viewModel.requestSynonym(binding.featureInput.content)
                        }
                    }

                    override fun onDictionaryAction() {
                        validToRequest {
                            viewModel.requestDictionary(binding.featureInput.content)
                        }
                    }
                },
            )

            // The email body field is multi-line with its tools hidden. Saved text is put back
            // after the layout delay, and a paste replaces its content and scrolls to the bottom.
            val contentInput = binding.contentEmailInput
            contentInput.setupContentInput()
            contentInput.setToolsVisible(false)
            contentInput.applyInputStyle()
            contentInput.useMultiLineInput()
            runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                contentInput.setContent(viewModel.contentEmail.orEmpty())
            }
            contentInput.setListener(object : FeatureInputListener {
                override fun onClipboardResult(result: String) {
                    contentInput.setContent(result)
                    fullScrollToBottom()
                }
            })

            // The receiver field is single-line with its tools hidden. It is restored and handles
            // pastes the same way as the body field.
            val receiver = binding.receiverEmailInput
            receiver.setupReceiverInput()
            receiver.setToolsVisible(false)
            receiver.applyInputStyle()
            receiver.useSingleLineInput()
            runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                receiver.setContent(viewModel.receiverEmail.orEmpty())
            }
            receiver.setListener(object : FeatureInputListener {
                override fun onClipboardResult(result: String) {
                    receiver.setContent(result)
                    fullScrollToBottom()
                }
            })

            binding.headerView.run headerView@{
                this.setupType(MainHeaderViewType.HOME)
                this.setMainHeaderViewListener(object : MainHeaderListener {
                    // The upgrade button passes the selected feature's value both in the built
                    // arguments and as the villain type. Its purchase result returns through
                    // resultDirectStore, like the discount banner's.
                    override fun onUpgradeClick() {
                        val directStoreArgs = DirectStoreArgs()
                            .setVillainType(viewModel.selectedFeature.featureValue)
                            .build()
                        DirectStoreLauncher.show(
                            context = targetContext,
                            directStoreFrom = DirectStoreFrom.UPGRADE,
                            directStore = resultDirectStore,
                            villainType = viewModel.selectedFeature.featureValue,
                            directStoreArgs = directStoreArgs
                        )
                    }

                    override fun onSettingsClick() {
                        navigate(R.id.home_fragment_to_setting_fragment)
                    }

                    // Navigation runs before the click is tracked.
                    override fun onHistoryClick() {
                        navigate(R.id.home_fragment_to_history_fragment)
                        ScreenTracker.onHistoryClicked()
                    }

                    override fun onKeyboardClick() {
                        navigate(R.id.home_fragment_to_keyboard_fragment)
                    }

                })
            }

            setVoiceListener(object : VoiceListener {
                // Shown text is the stored voice text plus the newest result, so each partial
                // result replaces the previous tail instead of piling up. Only final results are
                // added to the stored text. Example: stored "Hello " with partial "wor" shows
                // "Hello wor". A final "world" makes the stored text "Hello world", and the next
                // result is appended after it.
                override fun onVoiceResult(text: String?, isFinal: Boolean) {
                    if (!text.isNullOrEmpty()) {
                        val newContent = viewModel.voiceRecordingContent + text
                        binding.featureInput.apply {
                            setContent(newContent)
                            moveCursorToEnd()
                        }
                        // The view model's input copy follows every voice result, so text dictated
                        // before the view is rebuilt is not lost.
                        viewModel.setUserInput(newContent)
                        fullScrollToBottom()
                        if (isFinal) {
                            viewModel.setVoiceRecordingContent(viewModel.voiceRecordingContent + text)
                        }
                    }
                }

                // A start reported by the voice service goes through the same startVoice path as a
                // user start. A service stop records its own stop reason.
                override fun onVoiceStarted() {
                    startVoice()
                }

                override fun onVoiceStopped() {
                    stopRecordingVoice("ON_STOP_VOICE_BY_SERVICE")
                }
            })
        }
        // Runs once setup has passed the context check, even if the binding was null.
        ScreenTracker.onScreenShown()
    }

}
