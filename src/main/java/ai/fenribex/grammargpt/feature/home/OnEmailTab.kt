package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EmailModeSelectBottomSheet
import unnamed.EmailOptionListener

internal suspend fun FeatureHomeFragment.onEmailTab() {
    val emailMode = withContext(Dispatchers.IO) { currentEmailVersion() }
    // Compared before the assignment below; true means the version changed since the last call.
    val oldEmailMode = viewModel.featureVersion != emailMode

    viewModel.featureVersion = emailMode
    when (emailMode) {
        FeatureVersion.V3 -> {
            // The sheet is shown only while the fragment is resumed; otherwise V3 does nothing.
            if (isResumed && !childFragmentManager.Q()) {
                Analytics.trackEvent(AnalyticsEvent("email_option_shown", mapOf("is_premium" to isPremium.toString())))
                EmailModeSelectBottomSheet().apply {
                    // Codes 0 and 1 tell selection apart from dismissal.
                    onModeSelected = EmailOptionListener(this@onEmailTab, 0)
                    onDismissed = EmailOptionListener(this@onEmailTab, 1)
                }.show(childFragmentManager, EmailModeSelectBottomSheet::class.java.simpleName)
            }
        }
        else -> setEmailMode(oldEmailMode)
    }
}
