/*
 * Keeps per-install counters and daily state in shared preferences: the app-open count, the daily
 * free-usage reset, the theme choice and a stored count of successful API calls. Each public entry
 * point launches its suspending work on the IO dispatcher in lifecycleScope, so the caller returns
 * at once and the work is tied to the activity's lifecycle. Only MainActivity applies the theme in
 * onCreate. Counting and the daily reset run only when a subclass calls them.
 */
package ai.fenribex.grammargpt.core.ui.base

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.common.utils.UiModeUtils
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.models.DailyFreeUsage
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.sharedPreferencesOf
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import unnamed.RemoteUsageLimit
import unnamed.RemoteConfigs
import unnamed.tolerateJsonParsingError

abstract class CounterActivity<VB : ViewBinding>(clazz: Class<VB>) : BaseActivity<VB>(clazz) {
    /**
     * Lazy, so the Koin lookup happens on first use instead of at construction.
     */
    val preferenceManager: BaseSharePreference by lazy { get() }

    fun restart() {
        recreate()
        // recreate() only schedules the rebuild, so the application-wide counter is raised before
        // the new instance exists.
        MainApplication.instance.recreateCounter.count++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this is MainActivity) {
            initTheme()
        }
    }

    fun countTimeOpenApp() {
        lifecycleScope.launch(Dispatchers.IO) {
            countTimeOpenAppAsync()
        }
    }

    fun dailyResetFreeUsage() {
        lifecycleScope.launch(Dispatchers.IO) {
            dailyResetFreeUsageAsync()
        }
    }

    fun initTheme() {
        lifecycleScope.launch(Dispatchers.IO) {
            initThemeAsync()
        }
    }

    /** Adds one to the stored count of app opens. */
    private suspend fun countTimeOpenAppAsync() {
        val key = SharedPreferenceKey.INT_COUNT_OPEN_APP.name
        // A failed read counts as 0, so the first open stores 1.
        val count = runCatching { sharedPreferencesOf(preferenceManager.context).getInt(key, 0) }.getOrDefault(0)
        preferenceManager.storeData(count + 1, key)
    }

    /**
     * Gives back the day's free tries once a full day has passed since the last recorded use; only
     * an explicit isDailyReset false in the remote config skips it.
     */
    private suspend fun dailyResetFreeUsageAsync() {
        val config = RemoteConfigs.loadCached(RemoteConfigs.dailyFreeUsageConfig) { it.tolerateJsonParsingError<RemoteUsageLimit>() }
        if (config?.getIsDailyReset() == false) return
        val key = SharedPreferenceKey.STRING_JSON_DAILY_FREE_USAGE.name
        val usage = runCatching {
            Gson().fromJson(sharedPreferencesOf(preferenceManager.context).getString(key, ""), DailyFreeUsage::class.java)
        }.getOrNull() ?: DailyFreeUsage()
        // Example: with the last use 20 hours ago, nothing changes. At 24 hours or more, the
        // record is rewritten with time 0 and the remote daily amount. Because the time is then 0,
        // later calls reset again until something stores a newer time.
        if (System.currentTimeMillis() - usage.lastTimeUseFreeUsage < TimeUnit.DAYS.toMillis(1)) return
        preferenceManager.storeData(DailyFreeUsage(0L, RemoteConfigs.getDailyFreeUsage()), key)
    }

    /** Applies the stored theme: following the system wins over a stored dark choice. */
    private suspend fun initThemeAsync() {
        if (UiModeUtils.isSettingUserUsingSystemMode(preferenceManager)) {
            UiModeUtils.useSystemModeForAppTheme(preferenceManager)
        } else {
            UiModeUtils.useDarkModeForAppTheme(UiModeUtils.isSettingUserUsingDarkMode(preferenceManager), preferenceManager)
        }
    }

    val apiSuccessCount: Long
        get() {
            // Any failure, whether in the read or the cast, gives 0L.
            return try {
                val manager = preferenceManager
                val key = SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL
                var value: Any = 0L
                try {
                    val preferences = sharedPreferencesOf(manager.context)
                    value = preferences.getLong(key.name, 0L)
                } catch (e: Exception) {
                }
                value as Long
            } catch (e: Exception) {
                0L
            }
        }

}
