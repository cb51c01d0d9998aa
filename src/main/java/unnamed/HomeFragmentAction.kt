/*
 * Runs one of many home-screen actions, picked by caseIndex, whenever the object is invoked as a
 * no-argument function. Each branch works on the fragment's view model, binding, delegates or host
 * activity, and does nothing when the needed view or activity is missing. Some branches build new
 * instances: case 19 schedules case 20 after a delay, and case 21 sets an instance with index 22
 * as the dialog listener. Index 22, like any index not matched from 0 to 21, falls to the last
 * branch, which opens the keyboard screen.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import kotlin.jvm.functions.Function0

/**
 * caseIndex is fixed at construction, so each instance always runs the same branch each time it is
 * invoked.
 */
class HomeFragmentAction(
    val fragment: FeatureHomeFragment,
    val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            // Cases 0 and 1 differ only in the feature version stored on the view model before
            // email mode is switched on.
            0 -> {
                fragment.viewModel.featureVersion = ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion.V2
                fragment.setEmailMode(true)
            }

            1 -> {
                fragment.viewModel.featureVersion = ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion.V3
                fragment.setEmailMode(true)
            }

            2 -> {
                // The safe cast makes this a no-op when the fragment is detached (activity is
                // null) or hosted by another activity.
                val ma = fragment.activity as? MainActivity
                ma?.showRewardAdThenRetry()
            }

            3 -> {
                // The click is logged even when the host is not MainActivity and no upsell opens.
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "aid_click_banner",
                        mapOf("page_name" to "home")
                    )
                )
                val ma = fragment.activity as? MainActivity
                ma?.showAiDetectorUpsellFullScreen()
            }

            4 -> {
                fragment.updateFreeUsageMessage()
            }

            5 -> {
                // Runs only while the fragment has a context; the status passed is the
                // featureValue of the view model's current endpoint.
                fragment.context?.let { ctx ->
                    DirectStoreLauncher.launch(
                        context = ctx,
                        from = ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom.DISCOUNT,
                        launcher = fragment.activityResultLauncher,
                        status = fragment.viewModel.currentEndpoint.featureValue,
                        source_ = ai.fenribex.grammargpt.core.directstore.model.DirectStoreType.DISCOUNT.source
                    )
                }
            }

            6 -> {
                fragment.binding?.rvAiDetectorBanner?.refresh()
            }

            // Cases 7 and 8 make the same call with FEATURE_LIMIT.
            7 -> {
                fragment.showDirectStore(ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom.FEATURE_LIMIT)
            }

            8 -> {
                fragment.showDirectStore(ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom.FEATURE_LIMIT)
            }

            9 -> {
                fragment.humanizerIntroView?.gone()
                // Runs after the intro view is hidden; the intro view may be null, but the flag is
                // still set.
                SharePreferenceUtils.isFirstSeenHuman.set(true)
            }

            10 -> {
                val ma = fragment.activity as? ai.fenribex.grammargpt.MainActivity
                ma?.showHumanizerUpsellFullScreen()
            }

            11 -> {
                fragment.emailDelegate?.retry()
            }

            12 -> {
                fragment.emailDelegate?.cancel()
            }

            // Cases 13, 14 and 15 share the same guards: a live binding, non-null input and
            // non-empty text. For example, empty input returns before any request or event.
            13 -> {
                val binding = fragment.binding ?: return
                val text = binding.featureInput.input ?: return
                if (text.isEmpty()) return
                fragment.viewModel.dispatchRequest(text, endpoint = Endpoint.ANTONYM)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "wordrelations_check",
                        mapOf(
                            "type" to Endpoint.ANTONYM.key,
                            "page_name" to PageScreen.WORD_RELATIONS.value
                        )
                    )
                )
            }

            14 -> {
                val binding = fragment.binding ?: return
                val text = binding.featureInput.input ?: return
                if (text.isEmpty()) return
                fragment.viewModel.dispatchRequest(text, endpoint = Endpoint.SYNONYM)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "wordrelations_check",
                        mapOf(
                            "type" to Endpoint.SYNONYM.key,
                            "page_name" to PageScreen.WORD_RELATIONS.value
                        )
                    )
                )
            }

            15 -> {
                val binding = fragment.binding ?: return
                val text = binding.featureInput.input ?: return
                if (text.isEmpty()) return
                // No endpoint is passed here, unlike the antonym and synonym cases.
                fragment.viewModel.dispatchRequest(text)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "dictionary_check",
                        mapOf("page_name" to PageScreen.DICTIONARY.value)
                    )
                )
            }

            16 -> {
                val ep = fragment.viewModel.currentEndpoint
                // Selects the tab for the view model's current endpoint.
                FeatureHomeFragment.selectTab(fragment, ep)
            }

            17 -> {
                fragment.binding?.featureInput?.refreshEditor()
            }

            // The three input guards run first, then the limit check. When the limit is hit, no
            // grammar check runs, the try-example is not consumed and nothing is logged.
            18 -> {
                val binding = fragment.binding ?: return
                val text = binding.featureInput.input ?: return
                if (text.isEmpty()) return
                // Stop here when the input exceeds the limit for this feature
                if (fragment.showLimitIfExceeded(text, Endpoint.GRAMMAR, PageScreen.GRAMMAR)) return
                fragment.viewModel.grammarCheck(text)
                fragment.viewModel.consumeTryExample()
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "grammar_check",
                        mapOf("page_name" to PageScreen.GRAMMAR.value)
                    )
                )
            }

            19 -> {
                val vm = fragment.viewModel
                val target = Endpoint.EMAIL
                // switchEndpoint returning false leaves the input and its state untouched.
                val changed = vm.switchEndpoint(target, false)
                if (!changed) return
                fragment.clearInput()
                fragment.updateInputState(fragment.isPremium)
                // The endpoint is checked again so that the delayed retry is only scheduled while
                // email is still current. Case 20 retries the email delegate after 300 ms.
                if (fragment.emailRetryPending && fragment.viewModel.currentEndpoint == target) {
                    fragment.onDelay(300L, HomeFragmentAction(fragment, 20))
                }
            }

            20 -> {
                fragment.emailDelegate?.retry()
            }

            21 -> {
                // The dialog is created lazily and kept on the fragment, so repeat calls reuse one
                // instance.
                if (fragment.pendingDialog == null) {
                    fragment.pendingDialog = KeyboardPromoDialog()
                }
                fragment.childFragmentManager.C()
                // Any of the three signs counts as already showing, so the same dialog fragment is
                // not shown a second time.
                val alreadyShowing = fragment.pendingDialog?.let { dialog ->
                    dialog.dialog?.isShowing == true || dialog.isVisible || dialog.isAdded
                } == true
                if (alreadyShowing) return

                // When the fragment is not resumed and visible, nothing is shown and the
                // preference stays unwritten, so a later call can try again.
                if (fragment.isResumed && fragment.isVisible) {
                    // Index 22 falls to the last branch, so the dialog's listener opens the
                    // keyboard screen.
                    fragment.pendingDialog?.listener = HomeFragmentAction(fragment, 22)
                    fragment.pendingDialog?.show(fragment.childFragmentManager, KeyboardPromoDialog::class.java.simpleName)
                    PreferenceStore.getInstance().save(
                        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_PROMOTION_POPUP, false
                    )
                    val currentEndpoint = fragment.viewModel.currentEndpoint
                    // When the endpoint maps to no page, GRAMMAR is used as the page name.
                    val pageName = PageScreen.fromEndpoint(currentEndpoint) ?: PageScreen.GRAMMAR
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "new_feature",
                            mapOf(
                                "type" to Endpoint.KEYBOARD.featureValue,
                                "page_name" to pageName.value
                            )
                        )
                    )
                }
            }

            else -> {
                // Reached through the index 22 that case 21 sets as the dialog listener.
                fragment.navigateById(R.id.home_fragment_to_keyboard_fragment)
                val currentEndpoint = fragment.viewModel.currentEndpoint
                val pageName = PageScreen.fromEndpoint(currentEndpoint) ?: PageScreen.GRAMMAR
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "new_feature_enter",
                        mapOf(
                            "type" to Endpoint.KEYBOARD.featureValue,
                            "page_name" to pageName.value
                        )
                    )
                )
            }
        }
    }

}
