/*
 * Decides whether to show the email update dialog by comparing a remote release timestamp with the
 * app's first install time. The lookups run on Dispatchers.IO. The fragment is then rechecked
 * before the dialog is added. The shown flag is recorded both when the install falls in range and
 * after the dialog is shown.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.common.ext.formatTimestamp
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.EmailUpdatePromotionDialog
import unnamed.RemoteConfigs

/**
 * Email update promotion:
 * - Show only if the user did NOT install the app inside the promotion time range
 *   (release → install). I.e. first install time is before release → show; installed within range → skip.
 * - Show promotion only if it has not been shown yet (first show).
 */
internal suspend fun showEmailUpdatePromotion(fragment: FeatureHomeV2Fragment) {

    if (withContext(Dispatchers.IO) { !AppContainer.instance.isFirstShowEmailUpdatePromotion() }) {
        return
    }


    val releaseTimestamp = withContext(Dispatchers.IO) {
        RemoteConfigs.emailV2ReleaseTimestamp.second.toString()
            .toLongOrNull() ?: 1774224000000L
    }
    val releaseDateText = formatTimestamp(
        TimeZone.getDefault(),
        releaseTimestamp
    )

    // A non-positive release timestamp ends the promotion without recording it as shown, so the
    // next call evaluates it again.
    if (releaseTimestamp <= 0) return

    // A missing context or a failed lookup yields 0, which is never at or after a positive
    // release, so such installs get the dialog.
    val installTimestamp = withContext(Dispatchers.IO) {
        try {
            fragment.context?.packageManager?.getPackageInfo(
                fragment.context?.packageName ?: "",
                0
            )?.firstInstallTime ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
    val installDateText = formatTimestamp(
        TimeZone.getDefault(),
        installTimestamp
    )

    // Example: release 1000 and install 2000 give true, so the promotion is marked shown and
    // skipped; install 500 gives false and the dialog path continues.
    val installedInRange =
        (releaseTimestamp >= 1) && (releaseTimestamp <= installTimestamp)
    if (installedInRange) {
        withContext(Dispatchers.IO) {
            emailUpdatePromotionShown()
        }
        return
    }
    // The fragment may have been detached during the wait, so it is checked before its child
    // fragment manager is used.
    delay(1000)
    val isViewStillValid = fragment.isAdded && fragment.view != null
    if (!isViewStillValid) return
    val dialogTag = "EmailUpdatePromotionDialog"
    val existingDialog = fragment.childFragmentManager.findFragmentByTag(dialogTag)
    if (existingDialog != null) return

    try {
        val emailDialog = EmailUpdatePromotionDialog().apply {
            listener = EmailUpdatePromotionDialog.Listener {
                fragment.onOpenLink(it)
            }
        }
        emailDialog.show(fragment.childFragmentManager, dialogTag)
        // The flag is recorded only after show returns; if show throws, the exception is swallowed
        // and nothing is recorded.
        withContext(Dispatchers.IO) {
            emailUpdatePromotionShown()
        }
    } catch (_: Exception) {
    }
}
