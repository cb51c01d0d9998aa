/*
 * Shows the email update promotion dialog only while the first-time flag is set. Preference and
 * install-time reads run on the IO dispatcher. A missing feature config does not block the flow,
 * but a non-V2 email version does. The dialog's action switches the view model and the screen to
 * email V2.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.dialog.EmailUpdatePromotionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.RemoteConfigs
import unnamed.isFirstShowEmailPromotion
import unnamed.isVersion

internal suspend fun FeatureHomeFragment.showEmailUpdatePromotionDialogIfNeeded() {
    val featureConfig = RemoteConfigs.getFeatureVersionConfig()
    if (featureConfig != null && !featureConfig.isVersion(Endpoint.EMAIL, FeatureVersion.V2)) {
        return
    }

    val isFirstShow = withContext(Dispatchers.IO) { AppContainer.isFirstShowEmailPromotion() }
    if (!isFirstShow) return

    val releaseTimestamp = withContext(Dispatchers.IO) { loadEmailReleaseTimestamp() }
    if (releaseTimestamp <= 0) return

    val installedAt = withContext(Dispatchers.IO) { installTimeOf(this@showEmailUpdatePromotionDialogIfNeeded) }
    // Installed on or after the release: only mark the popup as shown
    if (releaseTimestamp in 1..installedAt) {
        withContext(Dispatchers.IO) { markEmailPromotionPopupShown() }
        return
    }

    delay(1000)
    // After the one-second wait, skips if the fragment lost its view or a dialog with this tag
    // already exists, so no duplicate is shown.
    if (!isAdded || view == null) return
    if (childFragmentManager.findFragmentByTag("EmailUpdatePromotionDialog") != null) return

    try {
        EmailUpdatePromotionDialog().apply {
            setActionListener {
                viewModel.featureVersion = FeatureVersion.V2
                setEmailMode(true)
            }
            show(this@showEmailUpdatePromotionDialogIfNeeded.childFragmentManager, "EmailUpdatePromotionDialog")
        }
        withContext(Dispatchers.IO) { markEmailPromotionPopupShownAfterDialog() }
    } catch (e: Exception) {
    }
}
