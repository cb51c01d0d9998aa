package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.feature.home.view.EmailModeSelectBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent

internal suspend fun FeatureHomeFragment.onEmailTab() {
    val emailMode = withContext(Dispatchers.IO) { currentEmailVersion() }
    // Compared before the assignment below; true means the version changed since the last call.
    val oldEmailMode = viewModel.featureVersion != emailMode

    viewModel.featureVersion = emailMode
    when (emailMode) {
        FeatureVersion.V3 -> {
            // The sheet is shown only while the fragment is resumed; otherwise V3 does nothing.
            if (isResumed && !childFragmentManager.isStateSaved) {
                Analytics.trackEvent(AnalyticsEvent("email_option_shown", mapOf("is_premium" to isPremium().toString())))
                EmailModeSelectBottomSheet().apply {
                    // Composing writes a new email in the V2 section, replying answers a received one in
                    // the V3 section; closing the sheet leaves the tab as it was.
                    setOnComposerClick { viewModel.featureVersion = FeatureVersion.V2; setEmailMode(true) }
                    setOnReplyClick { setEmailMode(true) }
                }.show(childFragmentManager, EmailModeSelectBottomSheet::class.java.simpleName)
            }
        }
        else -> setEmailMode(oldEmailMode)
    }
}
