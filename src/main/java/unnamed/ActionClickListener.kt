/*
 * One click listener serves many unrelated screens and views: the constructor stores a target
 * object and an integer actionId, and each click casts the target to the type that id expects and
 * runs that branch. Control flows from the view's click into onClick, through the when on
 * actionId, and into methods or callbacks on the cast target. The listener shares no state beyond
 * its two fields, so a given instance always runs the same branch. Pairing an id with a target of
 * another type makes the cast throw ClassCastException, and any id not listed falls to the
 * SoundImageView branch.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.ext.navigateUp
import ai.fenribex.grammargpt.core.common.ext.navigateWithDirections
import ai.fenribex.grammargpt.core.common.ext.popBackStack
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeIntroSource
import ai.fenribex.grammargpt.core.ui.view.HumanizerIntroBubbleView
import ai.fenribex.grammargpt.core.ui.view.KeyboardInputViewV2
import ai.fenribex.grammargpt.databinding.LayoutInputViewBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardInputBinding
import ai.fenribex.grammargpt.feature.expandshorten.ExpandOutputFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.home.ModificationPromptFragment
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardActionState
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardActionView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.media3.ui.PlayerControlView
import androidx.core.os.bundleOf
import androidx.media3.ui.R
import co.solvaza.library.extension.ExtensionUtils
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.inmobi.media.M3
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView

class ActionClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Every branch starts with an unchecked cast like this one, so the target passed
                // at construction must match the id.
                val instance = target as ExpandOutputFragment
                instance.closeWithAds()
            }
            1 -> {
                val instance = target as ExpandShortenFragment
                // This path runs only while the view model reports processing; otherwise a
                // non-premium user is sent to a limit or upgrade screen instead.
                if (instance.viewModel.isProcessing) {
                    // flag is true when the user is neither premium nor has usage left, e.g.
                    // isPremium false and usageCount 0 gives true, while usageCount 3 gives false.
                    val flag = !(instance.isPremium || instance.usageCount > 0)
                    if (!flag && !instance.viewModel.isProcessing) {
                        navigateUp(instance)
                    } else {
                        // from is set only when flag is true: "REWARD_ADS" if the daily
                        // rewarded-ads config exists and enables display, otherwise
                        // "DIRECT_STORE"; a null from becomes an empty string in FeatureArgs.
                        val from = if (flag) {
                            val rewardedAdsConfig = RemoteConfigs.getDailyRewardedAdsConfig()
                            // Comparing with true makes a null displayRewardedAds count as false.
                            val showRewardedAds = if (rewardedAdsConfig != null) rewardedAdsConfig.displayRewardedAds == true else false
                            if (showRewardedAds) "REWARD_ADS" else "DIRECT_STORE"
                        } else {
                            null
                        }
                        // Remote config picks between two home destinations, and both get
                        // identical FeatureArgs carrying the current user input, or an empty
                        // string when resultView is null.
                        val navigateTo = if (!RemoteConfigs.isNewHomepage()) {
                            val homeAction = ExpandShortenToFeatureHomeAction(
                                FeatureArgs(false,
                                "EXPAND",
                                0,
                                instance.resultView?.userInput ?: "",
                                from ?: "",
                                null,
                                null)
                            )
                            homeAction
                        } else {
                            val homeActionv2 = ExpandShortenToFeatureHomeV2Action(
                                FeatureArgs(false,
                                "EXPAND",
                                0,
                                instance.resultView?.userInput ?: "",
                                from ?: "",
                                null,
                                null)
                            )
                            homeActionv2
                        }
                        navigateWithDirections(instance, navigateTo)
                    }
                } else if (!instance.isPremium) {
                    // Premium users in the not-processing state get no action here; others see the
                    // EXPAND free-usage limit when free usage is enabled, else the direct store
                    // with LIMIT_UPGRADE.
                    if (FreeUsageFragment.isFreeUsageEnabled()) {
                        instance.showFeatureLimit(Endpoint.EXPAND.featureValue)
                    } else {
                        instance.showDirectStore(DirectStoreFrom.LIMIT_UPGRADE)
                    }
                }
            }
            2 -> {
                GrammarKeyboard.sendPasteResult(target as GrammarKeyboard)
            }
            3 -> {
                val instance = target as HistoryFragment
                // The shared select-all flag is flipped first and then read back, so items and
                // label both get the new value, e.g. false becomes true and every item is
                // selected.
                val selectAllState = instance.viewModel.selectAllState
                selectAllState.set(!selectAllState.get())
                val set = selectAllState.get()
                val historyAdapter = instance.historyAdapter
                // The adapter list may hold entries that are not HistoryItem; only HistoryItem
                // entries are collected and marked, so a header next to two entries leaves the
                // header untouched.
                val items = historyAdapter.currentState().items
                val historyItems = mutableListOf<HistoryItem>()
                val itemIterator = items.iterator()

                while (itemIterator.hasNext()) {
                    val item = itemIterator.next()
                    if (item is HistoryItem) {
                        historyItems.add(item)
                    }
                }

                val historyItemIterator = historyItems.iterator()

                while (historyItemIterator.hasNext()) {
                    historyItemIterator.next().selected = set
                }

                // Selection flags were changed in place without telling the adapter which rows
                // changed, so a full rebind is needed for the checkmarks to show.
                historyAdapter.notifyDataSetChanged()
                instance.updateSelectAllText(set)
            }
            4 -> {
                val instance = target as HowToUseKeyboardDialog
                instance.dismiss()
            }
            5 -> {
                val instance = target as HumanizerIntroBubbleView
                // Stopping the animation and dropping its listeners keeps them from firing after
                // the bubble closes.
                instance.binding.lottieStars.cancelAnimation()
                instance.binding.lottieStars.removeAllAnimatorListeners()
                // A pending collapse task posted on collapsedCard is removed and cleared so it
                // cannot run after dismissal; a null task means none was scheduled.
                val collapseTask = instance.collapseTask
                if (collapseTask != null) {
                    instance.binding.collapsedCard.removeCallbacks(collapseTask)
                }
                instance.collapseTask = null
                // The close event is tracked with the bubble source before the optional onDismiss
                // callback runs.
                Analytics.trackEvent(AnalyticsEvent("humanize_intro_close", mapOf("source" to HumanizeIntroSource.BUBBLE.value)))
                val func = instance.onDismiss
                if (func != null) {
                    func.invoke()
                }
            }
            6 -> {
                ExtensionUtils.showKeyboard((target as LayoutInputViewBinding).edtInput)
            }
            7 -> {
                // The states REQUEST, VOICE and VOICING each end in a thrown NullPointerException;
                // any other state returns without doing anything.
                val state = (target as KeyboardActionView).state
                if (state != KeyboardActionState.VOICE) {
                    if (state != KeyboardActionState.VOICING) {
                        if (state == KeyboardActionState.REQUEST) {
                            throw NullPointerException()
                        }

                        return
                    }

                    throw NullPointerException()
                }

                throw NullPointerException()
            }
            8 -> {
                (target as LayoutKeyboardInputBinding).edtInput.setText("")
            }
            9 -> {
                val instance = target as KeyboardInputViewV2
                // getText can be null, so the existing Editable is cleared in place only when
                // present, and then the optional onClearClick callback runs.
                if (instance.binding.edtInput.getText() != null) {
                    instance.binding.edtInput.getText()!!.clear()
                }
                if (instance.onClearClick != null) {
                    instance.onClearClick!!.invoke()
                }
            }
            10 -> {
                val instance = target as ConfirmDialog
                instance.dismiss()
            }
            11 -> {
                val instance = target as ConsentDialog
                instance.setShown(true)
            }
            12 -> {
                val instance = target as LoadingDSDialog
                instance.dismissLoading(true)
            }
            // Ids 13, 16, 18 and the final else hand the target and the clicked view to a static
            // method on the target's type.
            13 -> M3.a(target as M3, view)
            14 -> {
                (target as MainActivity).binding.drawerLayout.toggle()
            }
            15 -> {
                (target as com.google.android.material.datepicker.g).d()
            }
            16 -> {
                MaxNativeAdView.b(target as MaxNativeAd, view)
            }
            17 -> {
                val instance = target as ModificationPromptFragment
                val selectedEndpoint = instance.selectedEndpoint
                // -1 stands for "no endpoint selected" and never matches the email tone branch
                if ((if (selectedEndpoint == null)
                    -1 else EndpointSwitchMap.map[selectedEndpoint.ordinal]) == 2) {
                    // The selected endpoint's ordinal is looked up in EndpointSwitchMap.map, and
                    // only a mapped value of 2 sends a bundle holding defaultTone under
                    // "modify_email_tone_result" to parentFragmentManager with the request key;
                    // the fragment is popped in every case.
                    val bundle = bundleOf(
                        "modify_email_tone_result" to instance.defaultTone
                    )
                    instance.parentFragmentManager.e0(bundle, "modify_email_tone_request")
                }

                popBackStack(instance)
            }
            18 -> {
                MoreOfferContainerView.c(target as MoreOfferContainerView, view)
            }
            19 -> {
                val instance = target as ParaphraseHorizontalViewV2
                if (instance.session != null) {
                    // The session is cancelled with a null view, and nothing happens when no
                    // session exists.
                    instance.session!!.cancel(null as View?)
                }
            }
            20 -> {
                val instance = target as ParaphraseLockOverlayView
                if (instance.unlockListener != null) {
                    instance.unlockListener!!.onUnlock()
                }
            }
            21 -> {
                val instance = target as PasswordToggle
                if (instance.textView != null) {
                    // The cursor position is read before the transformation method changes so it
                    // can be restored; a negative value such as -1 for no selection is not
                    // restored.
                    val selectionEnd = instance.textView!!.getSelectionEnd()
                    // A field currently masked by PasswordTransformationMethod is switched to
                    // plain text, and any other state is switched to masked, so each click
                    // toggles; refreshState then updates the toggle's look.
                    if (instance.textView != null
                    && instance.textView!!.getTransformationMethod() is PasswordTransformationMethod) {
                        instance.textView!!.setTransformationMethod(null)
                    } else {
                        instance.textView!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }

                    if (selectionEnd >= 0) {
                        instance.textView!!.setSelection(selectionEnd)
                    }

                    instance.refreshState()
                }
            }
            22 -> {
                val instance = target as PlayerControlView
                instance.k(!instance.k0)
            }
            23 -> {
                val instance = target as androidx.media3.ui.b
                val controlView = instance.o
                val player = controlView.j0
                // The click acts only when a player is set and it reports command 29 available;
                // otherwise the click does nothing.
                if (player != null && (player as AbstractPlaybackPlayer).isCommandAvailable(29)) {
                    // The builder starts from the player's current parameters, so selections other
                    // than the cleared overrides are kept when the new parameters are set on the
                    // same player.
                    val params = (controlView.j0 as PlaybackPlayerImpl).getTrackSelectionParams()
                    val currentPlayer = controlView.j0
                    // Resets the audio track selection to automatic
                    val builder = TrackSelectionParamsBuilder(params)
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    val newParams = TrackSelectionParams(builder)
                    (currentPlayer as PlaybackPlayerImpl).setTrackSelectionParams(newParams)
                    val autoLabel = controlView.getResources().getString(R.string.exo_track_selection_auto)
                    controlView.f.n[1] = autoLabel
                    controlView.k.dismiss()
                }

                return
            }
            24 -> {
                val instance = target as androidx.media3.ui.d
                // Positions 0 and 1 each call d with a different member and the settings button,
                // which must be non-null there; any other position, including -1 when the holder
                // is not bound, calls dismiss on controlView.k.
                val position = instance.getBindingAdapterPosition()
                val controlView = instance.f
                val settingsButton = controlView.z
                if (position == 0) {
                    controlView.d(controlView.g, settingsButton!!)
                } else if (position == 1) {
                    controlView.d(controlView.i, settingsButton!!)
                } else {
                    controlView.k.dismiss()
                }

                return
            }
            25 -> {
                val instance = target as androidx.media3.ui.g
                val controlView = instance.o
                val player = controlView.j0
                if (player != null && (player as AbstractPlaybackPlayer).isCommandAvailable(29)) {
                    // Same guard and copy-from-current pattern as the audio branch, so only the
                    // text-related fields below differ from the player's existing parameters.
                    val params = (controlView.j0 as PlaybackPlayerImpl).getTrackSelectionParams()
                    val currentPlayer = controlView.j0
                    // Turns text tracks off
                    val builder = TrackSelectionParamsBuilder(params)
                    builder.clearOverridesOfType(3)
                    builder.ignoredTextSelectionFlags = -3
                    builder.setPreferredTextLanguages(emptyArray<String>())
                    builder.preferredTextRoleFlags = 0
                    val newParams = TrackSelectionParams(builder)
                    (currentPlayer as PlaybackPlayerImpl).setTrackSelectionParams(newParams)
                    controlView.k.dismiss()
                }
            }
            26 -> {
                val instance = target as androidx.media3.ui.i
                instance.g()
                // g() runs first for every click; then the clicked view's id decides whether q or
                // r is started, and any other id starts neither.
                if (view.getId() == R.id.exo_overflow_show) {
                    instance.q.start()
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    instance.r.start()
                }
            }
            // Ids 27 and 28 just delegate to a callback held by the target: invoke on
            // OnActionInvoke, or the event Runnable of a SettingItem.
            27 -> (target as OnActionInvoke).invoke()
            28 -> {
                (target as SettingItem).event.run()
            }
            else -> {
                // The else branch catches every id not listed above, including negative ids and
                // ids above 28, and always casts the target to SoundImageView.
                SoundImageView.b(target as SoundImageView, view)
            }
        }
    }
}
