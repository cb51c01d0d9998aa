/*
 * Routes clicks from many unrelated views through one listener. The constructor pairs a receiver
 * object with an integer code, and each click casts the receiver to the type that code expects,
 * then runs that type's reaction. Both fields are fixed at construction, and no state is kept
 * between clicks. A code paired with a receiver of another type throws ClassCastException at click
 * time. Any code outside 0 to 28 falls to the last branch, which treats the receiver as an
 * ErrorView.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateWithDirections
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.ui.view.CustomFullScreenNativeAds
import ai.fenribex.grammargpt.core.ui.view.CustomRatingChoiceItemView
import ai.fenribex.grammargpt.core.ui.view.ErrorView
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountBackToSchoolActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium5Activity
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore91Activity
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet
import ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesFragment
import ai.fenribex.grammargpt.feature.email.view.EmailTemplateSelectorView
import ai.fenribex.grammargpt.feature.grammar.view.CustomParaphraseCrossHorizontalView
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.DictionaryKeyboard
import ai.fenribex.grammargpt.feature.onboarding.Onboarding2Activity

import android.view.View

import co.solvaza.library.extension.ExtensionUtils

import com.mbridge.msdk.config.dynamic.baseview.ComponentButton
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView

// Shared click listener; `type` selects what is done with `target`.
class ClickDispatcher5(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Every branch returns right after its action, so one reaction runs per click; the clicked
     * view is used only by codes 0, 4 to 15 and 28.
     */
    override fun onClick(view: View) {
        val target = target
        when(type) {
            // Codes 0 and 4 to 15 pass the receiver and the clicked view to a static method of the
            // receiver's own class, so what happens for these clicks is decided in that class
            // rather than here.
            0 -> { com.inmobi.media.A3.a(target as com.inmobi.media.A3, view); return }
            1 -> { (target as AllEmailTemplatesFragment).onActionClick(); return }
            2 -> { ExtensionUtils.performAction(target as androidx.activity.a, ""); return }
            3 -> {
                val target = target as ClearableInputHost
                val editText = target.editText
                // With a null edit field nothing happens, not even onTextCleared; if the field
                // exists but its text is null, clearing is skipped yet onTextCleared still runs.
                if (editText != null) {
                    editText.getText()?.clear()
                    target.onTextCleared()
                }
                return
            }
            4 -> { ComponentButton.a(target as ComponentButton, view); return }
            5 -> { ComponentFrameLayout.a(target as ComponentFrameLayout, view); return }
            6 -> { ComponentGridView.a(target as ComponentGridView, view); return }
            7 -> { ComponentHorizontalScrollView.a(target as ComponentHorizontalScrollView, view); return }
            8 -> { ComponentImageView.a(target as ComponentImageView, view); return }
            9 -> { ComponentInduceClickView.a(target as ComponentInduceClickView, view); return }
            10 -> { ComponentLinearLayout.a(target as ComponentLinearLayout, view); return }
            11 -> { ComponentListView.a(target as ComponentListView, view); return }
            12 -> { ComponentRelativeLayout.a(target as ComponentRelativeLayout, view); return }
            13 -> { ComponentScrollView.a(target as ComponentScrollView, view); return }
            14 -> { ComponentTextView.a(target as ComponentTextView, view); return }
            15 -> { ComponentWebView.a(target as ComponentWebView, view); return }
            16 -> {
                val target = target as CustomFullScreenNativeAds
                val listener = target.listener
                // The ad view's listener must be a FullScreenAdsCallback whose delegate is an
                // Onboarding2Activity, or a cast fails; a null listener makes the click do
                // nothing.
                if (listener != null) {
                    val activity = (listener as FullScreenAdsCallback).delegate
                    Onboarding2Activity.handleNativeAdClick(activity as Onboarding2Activity)
                }
                return
            }
            17 -> {
                val target = target as DispatchingFunction0
                val s = CustomParaphraseCrossHorizontalView.DEFAULT_FLAG
                // Code 17 just calls the wrapped function with no arguments.
                target.invoke()
                return
            }
            18 -> {
                val target = target as CustomRatingChoiceItemView
                // The flag is flipped before updateIcon, so the icon is drawn from the new checked
                // value.
                target.checked = !target.checked
                target.updateIcon()
                val listener = target.listener
                if (listener != null) {
                    // The listener must be a RatingChoiceCallback owned by a
                    // RatingBottomSheetDialog; updateSubmitState runs after the toggle, so it sees
                    // the changed choice, and a null listener skips it.
                    val owner = (listener as RatingChoiceCallback).owner
                    val ratingBottomSheetDialog = owner as RatingBottomSheetDialog
                    ratingBottomSheetDialog.updateSubmitState()
                }
                return
            }
            19 -> {
                val target = target as DictionaryKeyboard
                val defaultState = DictionaryKeyboard.DEFAULT_STATE
                val onRequest = target.onRequest
                // A PASS_RESULT request goes out only when onRequest is set; otherwise the click
                // has no effect.
                if (onRequest != null) {
                    onRequest.invoke(KeyboardRequestParams(KeyboardRequestState.PASS_RESULT, ""))
                }
                return
            }
            20 -> {
                val target = target as DirectStore91Activity
                val settingsForDirectStore = DirectStore91Activity.initialState
                // Codes 20 to 23 each close their store activity by finishing it, with no other
                // effect.
                target.finish()
                return
            }
            21 -> {
                val target = target as DirectStoreDiscountActivity
                val directStoreConfig = DirectStoreDiscountActivity.DEFAULT_VALUE
                target.finish()
                return
            }
            22 -> {
                val target = target as DirectStoreDiscountBackToSchoolActivity
                val initialFlag = DirectStoreDiscountBackToSchoolActivity.INITIAL_FLAG
                target.finish()
                return
            }
            23 -> {
                val target = target as DirectStorePremium5Activity
                target.finish()
                return
            }
            24 -> {
                val target = target as AnimatedHolder
                target.handleClick()
                return
            }
            25 -> {
                val target = target as EmailComposerFragment
                // Example: a non-premium user with a free usage count of 0 and displayRewardedAds
                // set to true gets "REWARD_ADS"; a missing config or a null flag gives
                // "DIRECT_STORE"; premium users or those with uses left get an empty source.
                val entrySource = if (target.isPremium) "" else {
                    if (target.getFreeUsageCount() > 0) "" else {
                        val itemStoreConfig = RemoteConfigs.itemStoreConfig
                        val dailyRewardedAdsConfig = RemoteConfigs.getDailyRewardedAdsConfig()
                        if (dailyRewardedAdsConfig != null) {
                            val displayRewardedAds = dailyRewardedAdsConfig.displayRewardedAds
                            if (displayRewardedAds != null) {
                                if (displayRewardedAds) "REWARD_ADS" else "DIRECT_STORE"
                            }
                            else "DIRECT_STORE"
                        }
                        else "DIRECT_STORE"
                    }
                }
                // Both branches build the same FeatureArgs from the composer's view model, turning
                // a null input or result into empty text; only the directions type depends on
                // whether remote config enables the new homepage.
                val itemStoreConfig = RemoteConfigs.itemStoreConfig
                val isNewHomepage = RemoteConfigs.isNewHomepage()
                val navDirections: ScreenDirections
                if (isNewHomepage) {
                    val mode = target.getViewModel4().mode.name
                    val contentInput = target.getViewModel4().contentInput
                    val input = if (contentInput != null) contentInput else ""
                    val source = if (entrySource == null) "" else entrySource
                    val resultContent = target.getViewModel4().resultContent
                    val result = if (resultContent != null) resultContent else ""
                    val attemptCount = target.getViewModel4().attemptCount
                    val from = FeatureArgFrom.EMAIL_COMPOSER.value
                    // Example: mode name, attemptCount 2, the input, the chosen source, the result
                    // and the EMAIL_COMPOSER origin are packed in that order, with false in the
                    // first and last slots.
                    val featureArgs = FeatureArgs(false, mode, attemptCount, input, source, result, from, false)
                    navDirections = NewHomeFeatureDirections(featureArgs)
                } else {
                    val mode = target.getViewModel4().mode.name
                    val contentInput = target.getViewModel4().contentInput
                    val input = if (contentInput != null) contentInput else ""
                    val source = if (entrySource == null) "" else entrySource
                    val resultContent = target.getViewModel4().resultContent
                    val result = if (resultContent != null) resultContent else ""
                    val attemptCount = target.getViewModel4().attemptCount
                    val from = FeatureArgFrom.EMAIL_COMPOSER.value
                    val featureArgs = FeatureArgs(false, mode, attemptCount, input, source, result, from, false)
                    navDirections = LegacyHomeFeatureDirections(featureArgs)
                }
                navigateWithDirections(target, navDirections)
                // showInterstitialAd is called only after navigation has been requested, tagged
                // with the EMAIL_SCREEN event.
                target.showInterstitialAd(EventInterstitialAds.EMAIL_SCREEN)
                return
            }
            26 -> {
                val target = target as EmailReplyCustomBottomSheet
                // Code 26 dismisses the reply sheet.
                target.dismiss()
                return
            }
            27 -> {
                val target = target as EmailTemplateSelectorView
                val listener = target.listener
                if (listener != null) {
                    // Code 27 forwards to the selector's listener only when one is set.
                    listener.onSelectorClick()
                }
                return
            }
            28 -> {
                val target = target as EmojiViewHolder
                view.sendAccessibilityEvent(16384)
                val onEmojiClick = target.onEmojiClick
                // onEmojiClick is invoked without a null check and receives the holder itself plus
                // its current item, so it reflects whatever item the holder is bound to at click
                // time.
                onEmojiClick.invoke(target, target.emojiViewItem)
                return
            }
            else -> {
                val view = ErrorView.defaultValue
                (target as ErrorView).setVisibility(8)
                return
            }
        }
    }
}
