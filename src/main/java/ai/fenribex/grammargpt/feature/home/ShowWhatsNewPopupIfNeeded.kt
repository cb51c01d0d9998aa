package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.b
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.RemoteConfigs

internal suspend fun FeatureHomeFragment.showWhatsNewPopupIfNeeded() {
        // Invalid popups are dropped up front, and a missing cached list becomes empty.
        val allPopups = RemoteConfigs.loadCached(RemoteConfigs.whatsNewPopups) { popups, context ->
            popups?.filter { it.isValid } ?: emptyList()
        }
        val elapsedTime = getElapsedTime()
        // A stored value that can't be read counts as no opens
        val appOpenCount = (activity as? MainActivity)?.let { mainActivity ->
            val preferenceManager = mainActivity.preferenceManager
            try {
                b.f(preferenceManager.a).getInt(SharedPreferenceKey.INT_COUNT_OPEN_APP_TOTAL.name, 0)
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
