/*
 * Extends the base keyboard with free-usage and premium handling. It counts successful and failed
 * attempts, reads the remaining free uses from the DailyFreeUsage preference, and opens its store
 * or reward-ad pages for a tab feature. While the view is attached to a window, a coroutine
 * collects PremiumManager's forcedFree flow and calls onFreeUsageUpdated on each emission;
 * subclasses override that hook to redraw. Detaching cancels the collector.
 */
package ai.fenribex.grammargpt.feature.keyboard.base

import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.AttemptCount
import androidx.viewbinding.ViewBinding
import unnamed.increaseUsage
import unnamed.remainingFreeUsage

abstract class DailyFreeUsageKeyboard<VB : ViewBinding> constructor(
    context: Context,
    attrs: AttributeSet?,
) : BaseGmKeyboard<VB>(context, attrs) {
    private var job: Job? = null

    /**
     * Both dependencies are fetched from Koin on first use, not when the view is constructed.
     */
    private val dailyFreeUsageImpl: DailyFreeUsage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DailyFreeUsage>()
    }
    private val premiumManager: PremiumManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PremiumManager>()
    }
    /**
     * The SupervisorJob keeps a failed child from cancelling the scope, so a later attach can
     * still launch a new collector.
     */
    private val coScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var attemptCount: AttemptCount = AttemptCount()

    fun recordAttempt(success: Boolean) {
        if (success) {
            attemptCount.success++
        } else {
            attemptCount.failure++
        }
    }

    fun hasFreeUsage(): Boolean {
        return DailyFreeUsage.isPremium()
    }

    val freeUsage: Int
        get() = remainingFreeUsage(dailyFreeUsageImpl.preference)

    fun useFeature(condition: DirectStoreFrom, keyboardTabFeature: KeyboardTabFeature) {
        dailyFreeUsageImpl.openCharacterLimitStore(
            context,
            condition,
            KeyboardTabFeature.endpointOf(keyboardTabFeature),
            0,
            0L
        )
    }

    fun unlockFeature(feature: KeyboardTabFeature) {
        dailyFreeUsageImpl.openKeyboardRewardAdsPage(context, KeyboardTabFeature.endpointOf(feature))
    }

    open fun onFreeUsageUpdated() {}

    /** The premium state changed: the panel shows its free usage again. */
    fun updatePremium(isPremium: Boolean) = onFreeUsageUpdated()

    fun resetDailyUsage() {
        dailyFreeUsageImpl.run {
            increaseUsage(preference, 1)
            pendingRequests.value = true
        }
    }

    /**
     * Marked final, so subclasses cannot skip the subscription; they react through
     * onFreeUsageUpdated instead.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling a still-running collector first keeps a repeated attach from leaving two
        // collectors, each calling onFreeUsageUpdated.
        if (job?.isActive == true) {
            job?.cancel()
        }

        job = coScope.launch {
            // The free-usage display refreshes on every premium state emission, whatever the value.
            premiumManager.forcedFree.collect {
                onFreeUsageUpdated()
            }
        }
    }

    final override fun onDetachedFromWindow() {
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = null

        super.onDetachedFromWindow()
    }
}
