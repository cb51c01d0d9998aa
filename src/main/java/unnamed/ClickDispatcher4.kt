/*
 * Routes a click to one of many handlers, picked by the integer kind fixed at construction. Each
 * branch casts the stored target to the type that kind expects, so a target and kind that do not
 * match fail with a ClassCastException only when the click happens. Several branches just pass the
 * target and the clicked view to a helper on another class. Kind 1 handles the synonym screen's
 * move to the feature home, or its usage-limit flow. Kind 10 confirms the paraphrase writing
 * options: it checks and saves them, logs analytics, then either pops back and flags an earlier
 * back-stack entry or navigates onward.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.isFreeUsageEnabled
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateUp
import ai.fenribex.grammargpt.core.common.ext.navigateWithDirections
import ai.fenribex.grammargpt.core.common.ext.popBackStack
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.databinding.FragmentSynonymBinding
import ai.fenribex.grammargpt.feature.home.view.WritingHorizontalOptionSelectView
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment
import ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment
import android.view.View
import android.widget.Toast
import com.applovin.impl.d1
import com.applovin.impl.n1
import com.applovin.impl.v1
import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity
import com.bytedance.sdk.openadsdk.common.ihz
import com.facebook.login.widget.ToolTipPopup
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.inmobi.media.sm
import com.inmobi.media.tm
import com.vungle.ads.internal.ui.view.VideoContentView

/**
 * Holds target and kind unchanged for the listener's lifetime. Only kinds 0 to 14 have their own
 * branch, and any other value, negative ones included, goes to the final else.
 */
class ClickDispatcher4(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * The clicked view is passed on only by the helper-call branches. The branches that use
     * fragments, lambdas, the adapter or the bottom sheet ignore it.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Passes the player control view target and the clicked view to the static helper
                // on its own class.
                StyledPlayerControlView.b(target as StyledPlayerControlView, view)
            }
            1 -> {
                val fragment = target as SynonymFragment
                // When canOpenFeatureHome is false, only a non-premium user gets a response,
                // through the free-usage or limit flow below. A premium user's click then does
                // nothing.
                if (fragment.getViewModel().canOpenFeatureHome) {
                    // Premium users are never out of usage whatever their count. A non-premium
                    // user with 0 or a negative remaining count is out.
                    val isOutOfUsage = fragment.isPremium.not() && fragment.getRemainingUsage() <= 0
                    if (isOutOfUsage || fragment.getViewModel().canOpenFeatureHome) {
                        // "REWARD_ADS" is chosen only when the daily rewarded-ads config exists
                        // and its displayRewardedAds is true, otherwise "DIRECT_STORE". It is null
                        // while usage remains, and orEmpty below then passes "".
                        val buttonText = if (isOutOfUsage) {
                            val rewardedAdsConfig = RemoteConfigs.getDailyRewardedAdsConfig()
                            val isRewardedAdsEnabled = rewardedAdsConfig != null && rewardedAdsConfig.displayRewardedAds == true
                            if (isRewardedAdsEnabled) "REWARD_ADS" else "DIRECT_STORE"
                        } else {
                            null
                        }
                        // The two branches build identical FeatureArgs and differ only in the
                        // action type, chosen by the new-homepage remote flag. The input text
                        // becomes "" when the binding or its input is null.
                        if (RemoteConfigs.isNewHomepage()) {
                            fragment.navigateWithDirections(
                                SynonymToFeatureHomeV2Action(
                                    FeatureArgs(
                                        enabled = false,
                                        featureName = "SYNONYM",
                                        showUsageLimitUpgradeType = 0,
                                        inputText = (fragment.binding as FragmentSynonymBinding?)?.layoutInput?.getInput().orEmpty(),
                                        buttonText = buttonText.orEmpty(),
                                        from = null,
                                        time = null,
                                        isNewButtonOptionAction = false
                                    )
                                )
                            )
                        } else {
                            fragment.navigateWithDirections(
                                SynonymToFeatureHomeDirections(
                                    FeatureArgs(
                                        enabled = false,
                                        featureName = "SYNONYM",
                                        showUsageLimitUpgradeType = 0,
                                        inputText = (fragment.binding as FragmentSynonymBinding?)?.layoutInput?.getInput().orEmpty(),
                                        buttonText = buttonText.orEmpty(),
                                        from = null,
                                        time = null,
                                        isNewButtonOptionAction = false
                                    )
                                )
                            )
                        }
                    } else {
                        fragment.navigateUp()
                    }
                    // The interstitial for the synonym screen event is requested after the
                    // navigation call has been made.
                    fragment.showInterstitialAd(EventInterstitialAds.SYNONYM_SCREEN)
                } else if (fragment.isPremium.not()) {
                    // The free-usage flow is keyed by the synonym endpoint's feature value.
                    // Without it, the usage limit is checked with LIMIT_UPGRADE as the store
                    // source.
                    if (isFreeUsageEnabled()) {
                        fragment.showFreeUsage(Endpoint.SYNONYM.featureValue)
                    } else {
                        fragment.checkUsageLimit(DirectStoreFrom.LIMIT_UPGRADE)
                    }
                }
            }
            2 -> {
                TTWebsiteActivity.b(target as TTWebsiteActivity, view)
            }
            3 -> {
                run {
                    // The target is called as a function with no arguments, and the cast fails for
                    // any other target type.
                    val action: () -> Unit = target as TextRecognitionLambda
                    action()
                }
            }
            4 -> {
                // Same pattern as kind 3, with a VoidAction target.
                val action: () -> Unit = target as VoidAction
                action()
            }
            5 -> {
                // Passes the tooltip popup target and the view to its class's static helper.
                ToolTipPopup.a(target as ToolTipPopup, view)
            }
            6 -> {
                run {
                    // Calls the adapter's onLanguageClick callback with a null argument.
                    val action = (target as TranslateLanguageAdapter).onLanguageClick
                    action(null)
                }
            }
            7 -> {
                // Passes the video content view target and the view to its class's static helper.
                VideoContentView.a(target as VideoContentView, view)
            }
            8 -> {
                (target as WhatsNewBottomSheet).onActionClick()
            }
            9 -> {
                target as WritingHorizontalOptionSelectView
            }
            10 -> {
                val fragment = target as WritingModificationFragment
                // A null context skips the whole confirm flow, so nothing is saved, logged or
                // navigated.
                val context = fragment.context
                if (context != null) {
                    // first throws NoSuchElementException if no option is PARAPHRASE. The tone is
                    // null when the tones list is null or no item is selected.
                    var tone = (fragment.getViewModel().options.first {
                        it.writingOption == WritingOption.PARAPHRASE
                    }.tones?.find { it.isItemSelected })
                        ?.option
                    // A missing or empty choice falls back to the localized STANDARD title, so the
                    // lookup below always gets a title string.
                    if (tone.isNullOrEmpty()) {
                        tone = context.getString(WritingTone.STANDARD.stringRes)
                    }
                    // Turns the display title into the stored value. For example, with nothing
                    // selected the STANDARD title is looked up, and if the lookup returns null the
                    // result is still WritingTone.STANDARD.value.
                    tone = WritingToneLookup.findToneValue(
                        context = context,
                        title = tone
                    ) ?: WritingTone.STANDARD.value
                    // Length follows the same rules as tone, with NORMAL as the fallback title and
                    // value.
                    var length = (fragment.getViewModel().options.first {
                        it.writingOption == WritingOption.PARAPHRASE
                    }.lengths?.find { it.isItemSelected })
                        ?.option
                    if (length.isNullOrEmpty()) {
                        length = context.getString(WritingLength.NORMAL.stringRes)
                    }
                    length = WritingLengthMapper.findLengthValue(
                        context = context,
                        length = length
                    ) ?: WritingLength.NORMAL.value
                    // May be null, which the analytics map below handles with a safe call.
                    val paraphraseSpecification =
                        fragment.getViewModel().getParaphraseText()
                    // Mimic style needs a saved sample. With none saved, only a toast is shown and
                    // nothing is stored or navigated.
                    if (tone == WritingTone.MIMIC_STYLE.value
                        && UserPreferences.readMimicStyle().isEmpty()
                    ) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.saved_sample_text_prior_confirm),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // These values are saved before analytics and before either exit path, so
                        // the pop-back and navigate paths both see them.
                        UserPreferences.setWritingLength(length)
                        UserPreferences.setWritingTone(tone)
                        UserPreferences.setParaphraseSpecification(paraphraseSpecification)
                        // Picking mimic style clears its new flag. Picking humanize clears its own
                        // flag through the helper below.
                        if (tone == WritingTone.MIMIC_STYLE.value) {
                            PreferenceWriter.write(
                                manager = UserPreferences.getManager(),
                                key = SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE,
                                value = false
                            )
                        }
                        if (tone == WritingTone.HUMANIZE.value) {
                            UserPreferences.disableNewFlagHumanize()
                        }

                        // The paraphrase event is logged when the secondary option is PARAPHRASE
                        // or selectAll is set. Otherwise the grammar event is logged with no
                        // parameters.
                        if (fragment.getViewModel().secondaryOption == WritingOption.PARAPHRASE
                            || fragment.getViewModel().selectAll
                        ) {
                            // Order of precedence: isBusy gives PARAPHRASE_RESULT, then selectAll
                            // gives GRAMMAR_RESULT, and anything else gives HOME. With isBusy
                            // false and selectAll true the result is GRAMMAR_RESULT.
                            val pageName = if (fragment.getViewModel().isBusy) {
                                PageScreen.PARAPHRASE_RESULT
                            } else if (fragment.getViewModel().selectAll) {
                                PageScreen.GRAMMAR_RESULT
                            } else PageScreen.HOME
                            Analytics.trackEvent(
                                TrackingEvent(
                                    "writing_config_confirm_paraphrase",
                                    buildMap {
                                        // An empty tone, length or specification is left out of
                                        // the map. page_name is always put.
                                        tone.ifEmpty { null }?.let { tone -> put("tone", tone) }
                                        length.ifEmpty { null }?.let { length -> put("lengh", length) }
                                        paraphraseSpecification?.ifEmpty { null }?.let { params ->
                                            put(
                                                "specify_for",
                                                params
                                            )
                                        }
                                        put("page_name", pageName.value)
                                    }
                                )
                            )
                        } else {
                            Analytics.trackEvent(TrackingEvent("writing_config_confirm_grammar", emptyMap()))
                        }
                        // The selectAll path records USER_CUSTOM as the latest option, flags an
                        // earlier entry, pops, and returns. So it never builds directions or logs
                        // tap_select.
                        if (fragment.getViewModel().selectAll) {
                            PreferenceWriter.write(
                                manager = UserPreferences.getManager(),
                                key = SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION,
                                value = "USER_CUSTOM"
                            )
                            // Skip the current entry and flag the nearest earlier entry that is not a graph
                            val backStack = NavHostLookup.findNavController(fragment).backQueue.reversed().iterator()
                            // An empty queue yields no entries here or in the loop, so no entry
                            // gets flagged.
                            if (backStack.hasNext()) {
                                backStack.next()
                            }
                            var previousEntry: androidx.navigation.c? = null
                            for (entry in IteratorSequences.asSequence(backStack)) {
                                // Entries whose b_3 is a GraphDestination are passed over, and the
                                // loop stops at the first that is not.
                                if (entry.b_3 !is GraphDestination) {
                                    previousEntry = entry
                                    break
                                }
                            }
                            // A null k.value, or no matching entry, skips the set.
                            if (previousEntry != null) {
                                (previousEntry.k.value as BooleanState?)?.set(true)
                            }
                            fragment.popBackStack()
                            return
                        }
                        // The same name sets featureName in the args and is mapped to the endpoint
                        // used in tap_select.
                        val newEndpoint =
                            if (fragment.getViewModel().secondaryOption == WritingOption.PARAPHRASE) {
                                "REPHRASE"
                            } else {
                                "GRAMMAR"
                            }
                        val text = fragment.getViewModel().text.orEmpty()
                        // isEnabled chooses between the rephrase-modification action and the
                        // feature-home action. The args are the same for both, and
                        // isNewButtonOptionAction copies isEnabled, so it is true only on the
                        // rephrase path. The enabled field is read separately from isEnabled.
                        val directions = if (fragment.getViewModel().isEnabled) {
                            RephraseModificationAction(
                                FeatureArgs(
                                    enabled = fragment.getViewModel().enabled,
                                    featureName = newEndpoint,
                                    showUsageLimitUpgradeType = 0,
                                    inputText = text,
                                    buttonText = "",
                                    time = null,
                                    from = FeatureArgFrom.MODIFICATION.value,
                                    isNewButtonOptionAction = fragment.getViewModel().isEnabled
                                )
                            )
                        } else ToFeatureHomeAction(
                            FeatureArgs(
                                enabled = fragment.getViewModel().enabled,
                                featureName = newEndpoint,
                                showUsageLimitUpgradeType = 0,
                                inputText = text,
                                buttonText = "",
                                time = null,
                                from = FeatureArgFrom.MODIFICATION.value,
                                isNewButtonOptionAction = fragment.getViewModel().isEnabled
                            )
                        )
                        val endpoint = featureNameToEndPoint(newEndpoint)
                        // tap_select is logged only when the secondary option differs from the
                        // primary one. Its parameters are built from the endpoint and "page_name".
                        if (fragment.getViewModel().secondaryOption != fragment.getViewModel().primaryOption) {
                            Analytics.trackEvent(
                                TrackingEvent(
                                    "tap_select",
                                    EndpointParamsBuilder.build(
                                        endpoint,
                                        "page_name"
                                    )
                                )
                            )
                        }
                        // Navigation comes last, after the preferences and analytics are written.
                        fragment.navigateWithDirections(directions)
                    }
                }
            }
            11 -> {
                // Passes the d1 target and the view to d1.f.
                d1.f(target as d1, view)
            }
            12 -> {
                // Passes the ihz target and the view to ihz.a.
                ihz.a(target as ihz, view)
            }
            13 -> {
                // Passes the n1 target and the view to n1.a.
                n1.a(target as n1, view)
            }
            14 -> {
                // The target is cast to tm, while the helper that is called belongs to sm.
                sm.a(target as tm, view)
            }
            else -> {
                // Every kind outside 0 to 14 ends here, and the target is cast to v1.
                v1.i(target as v1, view)
            }
        }
    }
}
