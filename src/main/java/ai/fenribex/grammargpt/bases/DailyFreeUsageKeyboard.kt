package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.managers.PremiumManager
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.views.KeyboardTabFeature
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.core.component.inject

abstract class DailyFreeUsageKeyboard<VB : ViewBinding>(
    context: Context,
    attrs: AttributeSet?
) : BaseGmKeyboard<VB>(context, attrs) {

    /**
     * Only resetAttemptCount replaces this object, while recordAttempt changes its fields in
     * place.
     */
    var attemptCount = AttemptCount()
        private set

    private var collectJob: Job? = null

    private val dailyFreeUsageImpl: DailyFreeUsageImpl by inject()

    private val premiumManager: PremiumManager by inject()

    /**
     * Collection runs on Dispatchers.Default, so onPremiumGranted is called off the main thread
     * and any view work in it must switch threads.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    fun recordAttempt(isSuccess: Boolean) {
        if (isSuccess) {
            attemptCount.success += 1
        } else {
            attemptCount.error += 1
        }
    }

    fun hasFreeUsage(): Boolean {
        return dailyFreeUsageImpl.isFreeUsageAvailable()
    }

    fun openDirectStore(condition: DirectStoreFrom, keyboardTabFeature : KeyboardTabFeature) {
        dailyFreeUsageImpl.openDirectStore(context, condition, keyboardTabFeature)
    }

    fun resetAttemptCount() {
        attemptCount = AttemptCount()
    }

    fun openFeatureScreen(keyboardTabFeature : KeyboardTabFeature) {
        dailyFreeUsageImpl.openFeatureScreen(
            context,
            keyboardTabFeature,
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
    }

    /**
     * Read from dailyFreeUsageImpl on every access rather than cached, so it reflects
     * consumeFreeUsage immediately.
     */
    val freeUsage: Int
        get() = dailyFreeUsageImpl.remainingFreeUsage()

    open fun onUsageExhausted() {
    }

    fun consumeFreeUsage() {
        dailyFreeUsageImpl.recordUsage(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels a collector left from an earlier attach, so a re-attach never runs two
        // collectors that would each call onPremiumGranted.
        collectJob?.run {
            if (isActive) {
                cancel()
            }
        }
        // Calls onPremiumGranted whenever the premium flow emits true
        collectJob = scope.launch {
            premiumManager.forcedFreeFlow.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    if (value) {
                        onPremiumGranted()
                    }
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        collectJob?.run {
            if (isActive) {
                cancel()
            }
        }
        // Cleared so that the next attach starts from no job.
        collectJob = null
        super.onDetachedFromWindow()
    }

    /**
     * Called once for every true emission, so it may run more than once while attached.
     */
    abstract fun onPremiumGranted()
}
