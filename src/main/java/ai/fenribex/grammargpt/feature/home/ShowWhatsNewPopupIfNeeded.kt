package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import androidx.core.os.bundleOf
import co.solvaza.library.extension.getPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppContainer
import unnamed.FeatureHomeCallback
import unnamed.WhatsNewPopup
import unnamed.enabledWhatsNewPopups

internal suspend fun FeatureHomeFragment.showWhatsNewPopupIfNeeded() {
        // Invalid popups are dropped up front, and a missing cached list becomes empty.
        val allPopups = enabledWhatsNewPopups()
        val elapsedTime = getElapsedTime()
        // A stored value that can't be read counts as no opens
        val appOpenCount = (activity as? MainActivity)?.let { mainActivity ->
            val preferenceManager = mainActivity.preferenceManager
            try {
                getPreferences(preferenceManager.context).getInt(SharedPreferenceKey.INT_COUNT_OPEN_APP.name, 0)
            } catch (e: Exception) {
                0
            }
        } ?: 0

        // A popup must pass every filter; the lowest order wins, and if none is left, null is
        // still passed on.
        val popupToShow = allPopups?.asSequence()
            ?.filter { it.isNotInBlacklist() }
            ?.filter { it.isNotPermanentlyClosed() }
            ?.filter { it.isNotRecentlyClosed() }
            ?.filter { it.meetsDateRequirement(elapsedTime) }
            ?.filter { it.meetsOpenCountRequirement(appOpenCount) }
            ?.minByOrNull { it.order }

        // The popup is shown on the main thread, whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            showWhatsNewPopup(popupToShow)
        }
    }

/** The app's preferences, where a shown popup is remembered under its id. */
private fun whatsNewPreferences() = getPreferences(AppContainer.getPreferences().context)

/** Nothing in the app keeps a popup blacklist, so every popup passes. */
private fun WhatsNewPopup.isNotInBlacklist(): Boolean = true

/** A popup once shown (and so closed) is not shown again. */
private fun WhatsNewPopup.isNotPermanentlyClosed(): Boolean = !whatsNewPreferences().getBoolean("whats_new_clicked_$id", false)

/** Nothing in the app stores when a popup was closed, so every popup passes. */
private fun WhatsNewPopup.isNotRecentlyClosed(): Boolean = true

/** The count of the app's successful results, which a popup's minApiSuccessCount is compared with. */
private fun FeatureHomeFragment.getElapsedTime(): Long =
    runCatching { getPreferences(manager.context).getLong(SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL.name, 0L) }.getOrDefault(0L)

/** Opens the sheet for [popup] (none: nothing), its button opening the popup's deep link, and remembers the popup. */
internal fun FeatureHomeFragment.showWhatsNewPopup(popup: WhatsNewPopup?) {
    popup ?: return
    // Skips showing a second sheet while one exists.
    if (childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") != null) return
    WhatsNewBottomSheet().apply {
        arguments = bundleOf("arg_popup_id" to popup.id)
        popupTracker = FeatureHomeCallback(this@showWhatsNewPopup, 0)
    }.show(childFragmentManager, "WhatsNewBottomSheet")
    // Remember that this popup has been opened; the key includes the popup id.
    whatsNewPreferences().edit().putBoolean("whats_new_clicked_" + popup.id, true).apply()
    // Falls back to GRAMMAR when the endpoint maps to no page screen.
    val pageScreen = PageScreen.fromEndpoint(viewModel.endpoint) ?: PageScreen.GRAMMAR
    Analytics.trackEvent(AnalyticsEvent("new_feature", mapOf("type" to popup.type, "page_name" to pageScreen.value)))
}
