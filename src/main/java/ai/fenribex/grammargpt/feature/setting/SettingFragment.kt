/*
 * Builds the settings screen: a header with back navigation, an optional Compose dialect card, a
 * column of setting rows with optional debug rows, and a three-column dark mode picker. setupView
 * starts two IO coroutines: one initialises the support chat SDK, and the other assembles a footer
 * string into versionInfo. Dark mode picks go through onDarkModeSelected, which stores the mode
 * and then runs a callback after a 200 ms delay. Dialect card actions go through onDialectAction,
 * which logs analytics and, on a new dialect, writes its code to preferences and pushes a new
 * state into the dialect view model.
 */
package ai.fenribex.grammargpt.feature.setting

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.model.AppDarkMode
import ai.fenribex.grammargpt.core.common.utils.UiModeUtils
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.receivers.FreshChatReceiver
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.core.ui.adapter.DarkModeSettingAdapter
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewType
import ai.fenribex.grammargpt.databinding.FragmentSettingV2Binding
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.feature.setting.view.SettingItemViewV2
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.MultiAdsManager
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.CloseDialect
import unnamed.DarkModeUtils
import unnamed.DeviceInfoHelper
import unnamed.DialectAction
import unnamed.GridSpacingDecoration
import unnamed.FreshchatInitializer
import unnamed.MainHeaderViewListener
import unnamed.OpenDialect
import unnamed.ParaphraseDialectCard
import unnamed.ParaphraseDialectSelection
import unnamed.ParaphraseDialectViewModel
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs
import unnamed.RequestDialectClose
import unnamed.RequestDialectOpen
import unnamed.SelectDialect
import unnamed.SettingAction
import unnamed.SettingFragmentCallback
import unnamed.SettingItem
import unnamed.SubmitDialectRequest
import unnamed.logEvent
import unnamed.trackDialectClose
import unnamed.trackDialectRequestClose
import unnamed.trackDialectRequestOpen
import unnamed.trackDialectRequestSubmit
import unnamed.trackDialectSelected

class SettingFragment : BaseFragment<FragmentSettingV2Binding>(FragmentSettingV2Binding::class.java) {

    /**
     * Resolved lazily through Koin's inject, so the instance is looked up on first access, not at
     * construction.
     */
    val settingsViewModel: MultiAdsManager by inject()

    /**
     * Passed to UiModeUtils whenever the user picks a dark mode.
     */
    val prefs: BaseSharePreference by inject()

    /**
     * Scoped to this fragment; its dialectViewState feeds the Compose card and is read as the
     * current selection in onDialectAction.
     */
    private val dialectViewModel: ParaphraseDialectViewModel by viewModel()

    /**
     * Stays empty until the background coroutine in setupView finishes, and is reset to empty if
     * the fragment has no context then.
     */
    var versionInfo: String = ""
    var fcmToken: String? = null
    /**
     * Replaced with a new adapter each time setupView runs.
     */
    var adapter: DarkModeSettingAdapter? = null

    /** The support chat's Freshchat set up with the app's account, as setupView configures it. */
    internal val freshchatInitializer by lazy {
        FreshchatInitializer(
            MainApplication.instance,
            getString(R.string.freshchat_app_id),
            getString(R.string.freshchat_app_key),
            getString(R.string.freshchat_app_domain)
        )
    }

    /**
     * The initializer runs once, on first access in setupView, where its result is cast to
     * List<SettingItem>.
     */
    private val settingItems by lazy(SettingFragmentCallback(this, 0))

    /** Freshchat's events (the first message sent) while settings lives, as the older settings base registered it. */
    private val freshChatReceiver by lazy { FreshChatReceiver() }

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver spans the fragment's whole
     * life, not just its view; both calls use the application context so they reach the same
     * LocalBroadcastManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(MainApplication.appContext())
            .registerReceiver(freshChatReceiver, IntentFilter("com.freshchat.consumer.sdk.FreshchatEvents"))
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration made after
        // super.onCreate.
        LocalBroadcastManager.getInstance(MainApplication.appContext()).unregisterReceiver(freshChatReceiver)
        super.onDestroy()
    }

    /**
     * Returns QUOTA_LIMIT whatever the state.
     */
    fun getInterstitialAdEvent(): EventInterstitialAds = EventInterstitialAds.QUOTA_LIMIT

    fun showQuotaLimitAd() {
        // The ad is requested before navigating back, so it is shown while this screen is being
        // left.
        showInterstitialAd(EventInterstitialAds.QUOTA_LIMIT)
        navigateBack()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Posting defers the action until after setupView has returned and the current main-thread
        // work is done.
        view?.rootView?.post(
            SettingAction(this, 2)
        )
        // Config is built off the main thread, and only Freshchat.init is switched to Main. Any
        // exception is caught, so the rest of the screen builds even if chat setup throws.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                context?.let {
                    val configs =
                        FreshchatConfig(
                            it.resources.getString(R.string.freshchat_app_id),
                            it.resources.getString(R.string.freshchat_app_key)
                        )
                    configs.domain = it.resources.getString(R.string.freshchat_app_domain)
                    configs.isResponseExpectationEnabled = true

                    val freshchat = Freshchat.getInstance(it)
                    withContext(Dispatchers.Main) {
                        freshchat.init(configs)
                    }
                }
            } catch (e: Exception) {
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // If the fragment is already detached, versionInfo is cleared and nothing else runs.
            val context = context ?: run {
                versionInfo = ""
                return@launch
            }
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            val versionSDK = Build.VERSION.RELEASE
            val mailSubject = context.run {
                // A labelRes of 0 means the app label is a literal string, so nonLocalizedLabel is
                // used instead of a resource lookup.
                val stringId = applicationInfo.labelRes
                return@run if (stringId == 0) {
                    applicationInfo.nonLocalizedLabel.toString()
                } else {
                    getString(stringId)
                }
            }
            val packageName = context.packageName

            val deviceImei: String? = DeviceInfoHelper.getImei(context)

            // Format arguments in order: app label, version name, package name, OS release, the
            // helper's device value (or the literal "IMEI" when it returns null), then a fixed
            // string.
            versionInfo = context.getString(
                R.string.mail_footer_format,
                mailSubject,
                versionName,
                packageName,
                versionSDK,
                deviceImei ?: "IMEI",
                "ftbi92yhkow0"
            )
        }

        // binding can be null once the view is gone, so the whole view setup is skipped then.
        binding?.run {
            headerView.setHeaderType(MainHeaderViewType.SETTING)
            headerView.setMainHeaderViewListener(object : MainHeaderViewListener {
                override fun onBackClick() {
                    this@SettingFragment.navigateBack()
                }
            })


            // is_premium is sent as text, for example "true" or "false".
            val params =
                mapOf<String, String>("page_name" to PageScreen.SETTING.value, "is_premium" to isPremium().toString())
            Analytics.trackEvent(AnalyticsEvent("page_access", params))

            // Writing Dialect setup
            composeWritingDialect.apply {
                // The Compose content is set only when the remote flag shows the card, so a hidden
                // card never composes.
                visibility = if (RemoteConfigs.isParaphraseDialectFeatureEnabled) View.VISIBLE else View.GONE

                if (visibility == View.VISIBLE) {
                    // Disposing with the view tree lifecycle ends the composition when the
                    // fragment's view is destroyed, even though the fragment itself may live on.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        // collectAsState recomposes the card each time the view model emits a new
                        // selection, including the one onDialectAction writes.
                        val dialectSelection by dialectViewModel.dialectViewState.collectAsState()
                        ParaphraseDialectCard(
                            selection = dialectSelection,
                            onAction = ::onDialectAction
                        )
                    }
                }
            }

            layoutContent.apply {
                // Clearing first keeps rows from being duplicated if setupView runs again on the
                // same layout.
                removeAllViews()
                (settingItems as List<SettingItem>).forEach { item ->
                    val itemView = SettingItemViewV2(context)
                    itemView.setSettingItem(item)
                    addView(itemView)
                }

                // The flag's second component is compared as text, case-insensitively, with
                // "true"; any other value, such as "1", hides both debug rows.
                if (RemoteConfigs.isSettingViewDebug.second.toString().lowercase() == "true") {
                    // Debug rows use id -1 and are appended after the regular items.
                    val tokenItem = SettingItem(-1, R.string.fcm_token, SettingAction(this@SettingFragment, 3))
                    val tokenItemView = SettingItemViewV2(context)
                    tokenItemView.setSettingItem(tokenItem)
                    addView(tokenItemView)

                    val appCheckToken = SettingItem(-1, R.string.app_check_debug_token, SettingAction(this@SettingFragment, 4))
                    val appCheckTokenView = SettingItemViewV2(context)
                    appCheckTokenView.setSettingItem(appCheckToken)
                    addView(appCheckTokenView)
                }
            }
        }
        context?.let { context ->
            val mode: AppDarkMode =
                when (AppCompatDelegate.getDefaultNightMode()) {
                    // FOLLOW_SYSTEM and UNSPECIFIED map to SYSTEM, YES maps to ON, and every other
                    // value (for example NO or AUTO_BATTERY) maps to OFF.
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> AppDarkMode.SYSTEM
                    AppCompatDelegate.MODE_NIGHT_YES -> AppDarkMode.ON
                    else -> AppDarkMode.OFF
                }

            binding?.rvDarkMode?.run {
                // The adapter receives the label of the mode currently in force, so the picker
                // opens on it.
                this@SettingFragment.adapter = DarkModeSettingAdapter(
                    DarkModeUtils.getDarkModeLabel(context, mode),
                    true
                ).apply {
                    this.listener = DarkModeSelectionListener(this@SettingFragment)
                    // One label per AppDarkMode constant, in declaration order, laid out across
                    // the three grid columns.
                    this.submitList(AppDarkMode.values().map {
                        DarkModeUtils.getDarkModeLabel(context, it)
                    })
                }
                layoutManager = GridLayoutManager(context, 3)
                this.adapter = this@SettingFragment.adapter
                val spacing = resources.getDimensionPixelSize(R.dimen.space_8)

                // The guard stops spacing decorations from stacking when setupView runs again on
                // the same RecyclerView.
                if (itemDecorationCount == 0)
                    addItemDecoration(GridSpacingDecoration(3, spacing, spacing, false))
            }
        }
    }

    fun onDarkModeSelected(value: String) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // valueOf throws on any name that is not a constant, so "on" becomes ON, while an
            // unmatched string such as "Dark" falls back to SYSTEM.
            val mode = try {
                AppDarkMode.valueOf(value.uppercase())
            } catch (e: Exception) {
                AppDarkMode.SYSTEM
            }
            when (mode) {
                AppDarkMode.SYSTEM -> {
                    // The preference write runs on IO, and the thread switches to Main only for
                    // the delayed callback.
                    UiModeUtils.useSystemModeForAppTheme(prefs)
                    withContext(Dispatchers.Main) {
                        // SYSTEM runs callback 2 after 200 ms, while ON and OFF run callback 1.
                        onDelay(200) { SettingFragmentCallback(this@SettingFragment, 2)() }
                    }
                }

                AppDarkMode.ON, AppDarkMode.OFF -> {
                    // Passes true only for ON, so OFF stores light mode.
                    UiModeUtils.useDarkModeForAppTheme(mode == AppDarkMode.ON, prefs)
                    withContext(Dispatchers.Main) {
                        onDelay(200) { SettingFragmentCallback(this@SettingFragment, 1)() }
                    }
                }
            }
        }
    }

    private fun onDialectAction(action: DialectAction) {
        // Read once before handling, so every tracking call sees the selection as it was before
        // this action changed it.
        val currentSelection = dialectViewModel.dialectViewState.value
        val pageScreen = PageScreen.SETTING
        
        when (action) {
            is OpenDialect -> {
                // For example, a source of USER_SELECTED is logged as "user_selected".
                val source = currentSelection.source.name.lowercase()
                logEvent(
                    "paraphrase_dialect_open",
                    pageScreen,
                    "language" to currentSelection.dialect.code,
                    "source" to source
                )
            }
            is CloseDialect -> {
                trackDialectClose(pageScreen, currentSelection)
            }
            is SelectDialect -> {
                // Choosing the dialect that is already selected counts as a close and writes
                // nothing.
                if (action.dialect == currentSelection.dialect) {
                    trackDialectClose(pageScreen, currentSelection)
                } else {
                    trackDialectSelected(pageScreen, currentSelection, action.dialect)
                    // Persist the chosen dialect and publish it as the user's selection
                    val viewModel = dialectViewModel
                    val dialect = action.dialect
                    // The preference is written first, then the in-memory state is replaced, so
                    // the collected card updates after the value is stored.
                    PreferenceWriter.putString(
                        viewModel.saveDialectUseCase.repository.preferences,
                        SharedPreferenceKey.STRING_PARAPHRASE_DIALECT,
                        dialect.code
                    )
                    // Marks the source as USER_SELECTED, which later open events log as the
                    // source.
                    viewModel.mutableDialectViewState.value =
                        ParaphraseDialectSelection(dialect, DialectSource.USER_SELECTED)
                }
            }
            is RequestDialectOpen -> {
                trackDialectRequestOpen(pageScreen, currentSelection)
            }
            is RequestDialectClose -> {
                trackDialectRequestClose(pageScreen, currentSelection)
            }
            is SubmitDialectRequest -> {
                trackDialectRequestSubmit(pageScreen, currentSelection, action.feedback)
                // The toast is shown only while the fragment is attached; the feedback is tracked
                // either way.
                context?.let { ctx ->
                    ExtensionUtils.showToast(ctx, getString(R.string.thank_you_for_your_feedback))
                }
            }
        }
    }
}
