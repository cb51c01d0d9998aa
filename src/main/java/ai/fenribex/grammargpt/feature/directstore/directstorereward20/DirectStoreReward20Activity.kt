/*
 * Shows the reward variant of the direct store. It is a two-part Compose paywall, with main
 * content and a bottom card, laid over a blurred scrolling background, and one PaywallState held
 * in Compose state drives it. setupViews fills that state synchronously with daily-reward and
 * free-usage figures from remote config and preferences. A coroutine then adds the store config
 * and subscription term, which are loaded off the main thread. When SKUs arrive, the list is
 * filtered, the previous selection is kept by product id, and the card container is shown only if
 * any SKUs remain.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorereward20

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsReward20Binding

import android.os.SystemClock
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.objects.TypeLoadAds

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.get

import unnamed.ActivityLayoutListener
import unnamed.AdLoadState
import unnamed.BaseSkuAdapter
import unnamed.DailyRewardRecord
import unnamed.DirectStoreRewardContent
import unnamed.GsonHolder
import unnamed.InsetsPaddingListener
import unnamed.MatrixBase
import unnamed.PaywallState
import unnamed.RemoteConfigs
import unnamed.findStoreConfig
import unnamed.indexOfSku
import unnamed.setComposeContent
import unnamed.putString
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper

class DirectStoreReward20Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreDsReward20Binding>(
        ActivityDirectStoreDsReward20Binding::class.java
    ) {
    /**
     * Resolved from Koin on first access and then reused, so every read of value sees the same
     * preference instance.
     */
    val preferenceHolder: Lazy<BaseSharePreference> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<BaseSharePreference>() }
    private val adsManagerHolder: Lazy<MultiAdsManager> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<MultiAdsManager>() }
    /**
     * Compose state holding the whole paywall. Every update replaces the value with a copy, and
     * that assignment is what notifies Compose readers of the change.
     */
    private val uiState = mutableStateOf(
        PaywallState(emptyList(), 0, null, null, 0, 0, "", 2, false, false, 0)
    )
    private val rewardController by lazy { DsComposeStubAdapter() }

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_REWARD_2_0
    override fun getStoreKey(): String = DirectStoreType.REWARD.source
    override fun getStoreData(): BaseSkuAdapter = rewardController
    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    /**
     * When loading becomes true, the screen closes; a false value changes nothing.
     */
    override fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) finish()
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun setupViews() {
        enableEdgeToEdge()

        // The insets listener pads cardContainer. requestApplyInsets makes the listener run now
        // instead of waiting for the next insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            InsetsPaddingListener(binding.cardContainer, 2)
        )
        ViewCompat.requestApplyInsets(binding.root)

        // withContext suspends this coroutine. When it resumes on the main thread, setupViews has
        // already returned, so this copy builds on the reward fields assigned below rather than
        // overwriting them.
        lifecycleScope.launch {
            val (directStoreConfig, subscriptionTerm) = withContext(Dispatchers.IO) {
                getDirectStoreConfig() to findStoreConfig()
            }
            uiState.value = uiState.value.copy(
                directStoreConfig = directStoreConfig,
                subscriptionTerm = subscriptionTerm
            )
            // The blur is captured again because the new config changes what is drawn under it.
            binding.viewLensBlur.captureWhenLaidOut()
        }

        // Get the daily rewarded ads config
        val dailyConfig = RemoteConfigs.dailyRewardedAds

        // Calculate values
        var configMaxReward = dailyConfig?.dailyReward ?: 3
        // When remote config is missing, the defaults are 3 rewards a day and 2 free uses per
        // reward.
        val rewardAmount = dailyConfig?.freeUsage ?: 2
        val dailyFree = RemoteConfigs.getDailyFreeUsage()

        var state = getUiState()

        // Load remaining free-count & daily reward
        val remainingFreeCount =
            DailyFreeUsageHelper.getFreeUsage(preferenceHolder.value)
        var dailyRecord = MatrixBase.loadRewardState(preferenceHolder.value)

        // Check timestamp validity (using elapsedRealtime)
        val now = SystemClock.elapsedRealtime()
        // The record uses elapsedRealtime. A negative difference, as after a reboot, counts as
        // expired, and so does one of a day or more. Example: with a limit of 3 and 2 already used
        // inside the window, 1 is left; with 5 used, 0 is left.
        if (now - dailyRecord.timestamp in 0 until TimeUnit.DAYS.toMillis(1)) {
            // Within 24 hours: subtract the rewards already used, never below zero
            configMaxReward = Math.max(0, configMaxReward - dailyRecord.count)
        } else {
            // Reset if expired
            dailyRecord = DailyRewardRecord(
                timestamp = 0,
                count = 0
            )
            // Only the reset record is written back. configMaxReward keeps the full configured
            // limit.
            val json = GsonHolder.gson.toJson(dailyRecord)
            preferenceHolder.value.putString(
                SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS,
                json
            )
        }

        // Calculate canWatch
        val canWatch = configMaxReward > 0

        // Load ad readiness
        val isAdsLoaded = adsManagerHolder.value.getAdsState()?.value
            ?.let { it as? AdLoadState }
            ?.rewardedState == TypeLoadAds.LOAD_SUCCESS

        // Reads the free-usage record used below to find when free usage resets.
        val dailyUsage = DailyFreeUsageHelper.dailyFreeUsage(preferenceHolder.value)

        val effectiveDailyFree = dailyFree

        // Compute the reset time: one day after the recorded usage, or one day from now
        val resetMillis = if (dailyUsage.lastTimeUseFreeUsage > 0) {
            // Example: a last use 20 hours ago gives 4 hours remaining, so the reset is shown 4
            // hours from now. A last use 30 hours ago gives a negative remainder, which is clamped
            // to 0, so the reset time is now.
            val remaining = TimeUnit.DAYS.toMillis(1) -
                    (System.currentTimeMillis() - dailyUsage.lastTimeUseFreeUsage) // the free-usage record is stamped in wall time
            System.currentTimeMillis() + remaining.coerceAtLeast(0)
        } else {
            // No free usage today → full day from now
            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
        }
        // Formats only the clock time in the device locale, for example 3:05 PM, with no date.
        val timeText = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(resetMillis))

        // Update state with all reward fields
        state = state.copy(
            remainingFree = remainingFreeCount,
            dailyFree = effectiveDailyFree,
            timeText = timeText,
            rewardAmount = rewardAmount,
            canWatch = canWatch,
            isAdsLoaded = isAdsLoaded
        )

        // All reward fields are published in one assignment, so Compose never sees a partly
        // updated state.
        uiState.value = state
        // Hide the card container until SKUs are loaded
        binding.cardContainer.visibility = View.GONE

        binding.rcvStub.layoutManager = LinearLayoutManager(this)

        // Compose paywall
        binding.composeContent.setComposeContent {
            DirectStoreRewardContent(this)
        }
        binding.composeBottomCard.setComposeContent {
            // Both surfaces render the same content function from the same state. The flag selects
            // the bottom-card layout.
            DirectStoreRewardContent(this, isBottomCard = true)
        }

        // The blur follows scrolling of the background view and first captures once layout has
        // happened.
        binding.nsvBackground.also { scrollView ->
            binding.viewLensBlur.setScrollSource(scrollView)
            binding.viewLensBlur.captureWhenLaidOut()
        }
        // Every layout change of composeContent rebuilds the blur, so the blur matches content
        // that resizes.
        binding.cardContainer.addOnLayoutChangeListener(ActivityLayoutListener(this, binding))

        // LayoutChangeDispatcher(binding, 2): the blur is captured again when the content's layout changes.
        binding.composeContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> binding.viewLensBlur.rebuild() }
    }

    override fun shouldShowStore(): Boolean {
        return false
    }

    /**
     * Returns true only when a config exists and its isLoading is true.
     */
    override fun shouldShowLoadingDS(): Boolean {
        return getDirectStoreConfig()?.isLoading == true
    }

    /**
     * Only the index changes; the SKU list stays as it is.
     */
    override fun selectSkuIndex(index: Int) {
        uiState.value = uiState.value.copy(selectedIndex = index)
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The selected product id is read before the list is replaced, so the selection can follow
        // the same product into the new list.
        val oldSelectedSku = uiState.value.skus.getOrNull(uiState.value.selectedIndex)
            ?.sku?.productDetails?.productId

        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // Filter the showing SKUs before rendering
        val filtered = filterOutPromotedSkus(showingSkuDetail)
        // skus and selectedIndex are set in one copy, so the index is never applied to the old
        // list.
        val updatedState = uiState.value.copy(
            skus = filtered,
            selectedIndex = indexOfSku(oldSelectedSku, filtered)
        )
        uiState.value = updatedState

        // Show/hide the entire card container based on whether SKUs exist
        binding.cardContainer.visibility = if (updatedState.skus.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns the current snapshot. Changing the returned object does not update the screen; only
     * assigning uiState.value does.
     */
    fun getUiState(): PaywallState = uiState.value


}
