package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import co.solvaza.library.extension.ExtensionUtils

/** The paraphrase screens' tracking and premium state. */
object ParaphraseHelper {
    fun booleanStateOf(isPremium: Boolean): State<Boolean> = mutableStateOf(isPremium)

    fun trackToneSelected(tone: String, screen: PageScreen) =
        Analytics.trackEvent(AnalyticsEvent("paraphrase_tone_select", mapOf("tone" to tone, "page_name" to screen.value)))

    fun trackDialectChange(
        usageContext: ai.fenribex.grammargpt.core.common.model.UsageContext,
        screen: PageScreen,
        tone: String,
        length: String?,
        specify: String?,
        toneCode: String,
        dialect: String,
        source: String,
        trigger: String,
    ) = Analytics.trackEvent(
        AnalyticsEvent(
            "paraphrase_dialect_change",
            mapOf(
                "usage_context" to usageContext.value, "page_name" to screen.value, "tone" to tone,
                "lengh" to length, "specify_for" to specify, "tone_code" to toneCode, "dialect" to dialect,
                "source" to source, "trigger" to trigger,
            ),
        ),
    )
}

/** Logs each request a tool screen sends. */
object UsageLogger {
    fun logRequest(endpoint: Endpoint) = ExtensionUtils.logCustom("request " + endpoint.key)
}

/**
 * Schedules the result screen's tone nudge once the interstitial shown on opening is gone: the
 * first resume after [startedAt] (the screen comes back from the ad).
 */
class InterstitialNudgeObserver(
    private val startedAt: Long,
    private val fragment: RephraseFragment,
    private val lifecycle: Lifecycle,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME || android.os.SystemClock.uptimeMillis() < startedAt) return
        lifecycle.removeObserver(this)
        fragment.viewModel.scheduleNudge()
    }
}
