/*
 * Keeps a running count of successful requests in the app's shared preferences and, when asked,
 * checks it against the cached rating config to decide whether to open the rating sheet. Both
 * methods use the same preference key, taken from SharedPreferenceKey, so recordRequestSuccess has
 * to run after each success for showIfNeeded to see the right count.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.dialog.RatingBottomSheet
import ai.fenribex.grammargpt.models.RatingReviewConfig
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson

/**
 * Counts the requests that ended well and opens the rating sheet once remote config
 * ratingReviewConfig's displayAfterAPISuccessful is reached (every that many with isLoop), from
 * [PageScreen.HOME] unless the caller names its page.
 */
class RatingReviewModule {

    fun recordRequestSuccess(preference: BaseSharePreference) {
        val prefs = ExtensionUtils.sharedPreferences(preference.context)
        // A missing entry reads as 0, so the first success stores 1. apply() writes in the
        // background.
        prefs.edit().putLong(KEY_REQUEST_SUCCESS_COUNT, prefs.getLong(KEY_REQUEST_SUCCESS_COUNT, 0L) + 1).apply()
    }

    fun showIfNeeded(activity: Activity, preference: BaseSharePreference, entryPoint: PageScreen = PageScreen.HOME) {
        // A missing or malformed cached value becomes null through runCatching, and the method
        // returns without showing anything.
        val config = RemoteConfigs.loadCached(RemoteConfigs.ratingReviewConfig) { json ->
            runCatching { Gson().fromJson(json, RatingReviewConfig::class.java) }.getOrNull()
        } ?: return
        val after = config.displayAfterAPISuccessful ?: 0
        // A null or non-positive threshold turns the sheet off. This also keeps the modulo below
        // from dividing by zero.
        if (config.isDisplayRatingReview != true || after <= 0) return
        val count = ExtensionUtils.sharedPreferences(preference.context).getLong(KEY_REQUEST_SUCCESS_COUNT, 0L)
        // With after = 3, a looping config shows the sheet at counts 3, 6, 9 and so on, while a
        // non-looping config shows it only at exactly 3. A count of 0 never qualifies.
        val due = if (config.isLoop == true) count > 0 && count % after == 0L else count == after.toLong()
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        // Nothing is shown once the manager's state is saved, because a fragment transaction is
        // not allowed then. The count stays as it is, so a looping config waits for the next
        // multiple.
        if (due && !manager.isStateSaved) RatingBottomSheet.showDialog(manager, 0, entryPoint)
    }

    private companion object {
        val KEY_REQUEST_SUCCESS_COUNT = SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL.name
    }
}
