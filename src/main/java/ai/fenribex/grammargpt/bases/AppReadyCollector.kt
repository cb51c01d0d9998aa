/*
 * Receives each AppReadyState from a flow and mirrors its premium flag onto the application and
 * the owning activity.
 */
package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.models.AppReadyState
import kotlinx.coroutines.flow.FlowCollector

class AppReadyCollector(
    private val application: MainApplication,
    private val activity: BaseActivity<*>
) : FlowCollector<AppReadyState> {

    override suspend fun emit(value: AppReadyState) {
        applyAppState(value)
    }

    private suspend fun applyAppState(state: AppReadyState) {
        application.setPremiumAccount(state.isPremiumUser())
        application.setShowAd(!state.isPremiumUser())
        // Quota is refreshed only for premium users, and before the activity is told.
        if (state.isPremiumUser()) application.fetchQuotaManager().refreshQuota()
        activity.hasPurchases(state.isPremiumUser())
    }
}
