/*
 * Shows at most one banner item, chosen by a suspend check that runs on the owner's lifecycle
 * scope. refresh() reads the stored survey role, the selected onboarding pack, the discount
 * countdown and the last display time off the main thread, then submits a one-item list or an
 * empty list to bannerAdapter. The caller must set scope and bannerAdapter first; refresh does
 * nothing while scope is null. setDisabled turns clicks on the bound banner off or on.
 */
package ai.fenribex.grammargpt.core.ui.aidetectorbanner

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import unnamed.BannerItem
import unnamed.BannerViewHolder
import org.koin.core.component.KoinComponent
import unnamed.AiDetectorBannerAdapter
import unnamed.RemoteConfigs

class AiDetectorBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Padding is horizontal only, and clipToPadding is off so items can draw into it; item
     * animations are turned off.
     */
    init {
        clipToPadding = false
        val padding = resources.getDimensionPixelSize(R.dimen.space_8)
        setPadding(padding, 0, padding, 0)
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
    }

    /**
     * Resolved from Koin on first access, with a lock so concurrent first reads get one instance.
     */
    private val preference: BaseSharePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BaseSharePreference>()
    }

    var bannerAdapter: AiDetectorBannerAdapter? = null
    var scope: LifecycleOwner? = null

    /**
     * True only when all hold: role is STUDY, pack is PACK12, a last display time is stored, and
     * more than the countdown window has passed since it. With the one-day default (86,400,000 ms)
     * and lastShown 90,000,000 ms ago, the result is true.
     */
    private suspend fun shouldShow(): Boolean {
        val obRole = withContext(Dispatchers.IO) {
            val pref = preference
            ObSurveyRoleSelection.Companion.fromValue(
                try {
                    ExtensionUtils.getPreferences(pref.context).run {
                        getInt(
                            SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name,
                            -1
                        )
                    }
                } catch (e: Exception) {
                    -1
                }
            )
        }
        val isStudentRole = obRole == ObSurveyRoleSelection.STUDY
        if (!isStudentRole) return false

        val pack = withContext(Dispatchers.IO) { RemoteConfigs.selectedOnboardingPack }
        if (pack != OnboardingPack.PACK12) return false

        val fullDayMs = withContext(Dispatchers.IO) {
            RemoteConfigs.discountDirectStore?.countdownMillis
                ?: TimeUnit.DAYS.toMillis(1)
        }

        val lastShown = withContext(Dispatchers.IO) {
            val pref = preference
            try {
                ExtensionUtils.getPreferences(pref.context).run {
                    getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
                }
            } catch (e: Exception) {
                0L
            }
        }

        // Zero means the time was never stored or could not be read, so the banner stays hidden.
        if (lastShown == 0L) return false

        val currentTime = System.currentTimeMillis()
        // Strictly greater: at exactly one window after lastShown the banner stays hidden.
        val isPastDisplayDuration = (currentTime - lastShown) > fullDayMs
        return isPastDisplayDuration
    }

    fun refresh() {
        scope?.lifecycleScope?.launch(Dispatchers.Main) {
            val shouldShow = shouldShow()
            if (!shouldShow) {
                bannerAdapter?.apply {
                    // The flag is reset only on the hide path; showing leaves it as it is.
                    viewReported = false
                    submitList(emptyList())
                }
            } else {
                bannerAdapter?.submitList(listOf(BannerItem))
            }
        }
    }

    fun setDisabled(disabled: Boolean) {
        // Only position 0 is checked, since the list holds at most one item; if no
        // BannerViewHolder is bound there, nothing changes.
        val viewHolder = findViewHolderForAdapterPosition(0) as? BannerViewHolder
        viewHolder?.binding?.run {
            listOf(root, imgScan).forEach {
                it.isEnabled = !disabled
                it.isClickable = !disabled
            }
        }
    }
}
