/*
 * Keeps an app-open counter in shared preferences and uses it, with the ads config from
 * AdapterItemConfigProvider, to decide whether an open-app ad may show. countTimeOpenApp raises
 * INT_COUNT_OPEN_APP by one, canOpenAppIfNeeded compares that count with the configured
 * countOpenApp threshold, and resetTimeOpenAppIfNeeded sets it back to 0 when the config loops.
 * Other members read the API success count and the onboarding flag, start the daily free-usage
 * reset, and apply the saved dark-mode choice before emitting InitThemeCompleted on the main
 * thread.
 */
package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.ext.showMessage
import ai.fenribex.grammargpt.models.AppStateEvent
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import ai.fenribex.grammargpt.models.OpenAppAds
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.ui.setting.items.AppDarkMode
import ai.fenribex.grammargpt.utils.UiModeUtils

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import co.solvaza.library.extension.appPreferences
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AdapterItemConfigProvider
import unnamed.AppStateEmitter
import unnamed.SharePreferenceWriter

/**
 * Base for activities that need the counter and theme helpers; clazz is passed to BaseActivity to
 * build the VB binding.
 */
abstract class CounterActivity<VB : ViewBinding> constructor(clazz: Class<VB>) : BaseActivity<VB>(clazz) {

    /**
     * Built on first access and then shared by every read and write here; reads open the
     * preferences through appPreferences on its context.
     */
    val preference by lazy {
        BaseSharePreference(this)
    }

    fun countTimeOpenApp() {
        // The read and the write both run on an IO coroutine, so preference access stays off the
        // main thread; any exception ends the block without a write.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Falls back to 0 when the stored value can't be read
                var storedCount: Any = 0
                try {
                    val name = SharedPreferenceKey.INT_COUNT_OPEN_APP.name
                    val preferences: SharedPreferences = appPreferences(preference.context)
                    castOrNull(preferences.getInt(name, 0))?.let { storedCount = it }
                } catch (e: Exception) {
                }
                // Example: a stored 3 gives countTimeOpenApp = 3, and 4 is written back and
                // logged.
                val countTimeOpenApp = (storedCount as Number).toInt()
                SharePreferenceWriter.put(preference, SharedPreferenceKey.INT_COUNT_OPEN_APP, countTimeOpenApp + 1)
                // Only the log line switches to the main thread; the write has already been issued
                // on IO.
                withContext(Dispatchers.Main) {
                    Log.d("CounterActivity", "countTimeOpenApp ${countTimeOpenApp + 1}")
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun resetTimeOpenApp() {
        SharePreferenceWriter.put(preference, SharedPreferenceKey.INT_COUNT_OPEN_APP, 0)
    }

    /**
     * A missing config, missing openAppAds or null isLoop counts as false and leaves the counter
     * alone; with isLoop set, the count restarts at 0, so the threshold has to be reached again.
     */
    fun resetTimeOpenAppIfNeeded() {
        val adsConfig = AdapterItemConfigProvider.getAdsConfigs()
        val isLoop = adsConfig?.openAppAds?.isLoop ?: false
        if (isLoop) {
            resetTimeOpenApp()
        }
    }

    /**
     * A null config or null openAppAds gives false; from BACKGROUND the result also needs
     * isRunningForeground to be exactly true, so null blocks it.
     */
    fun canOpenAppIfNeeded(from: StateRunning): Boolean {
        val adsConfig = AdapterItemConfigProvider.getAdsConfigs()
        val openAppAds = adsConfig?.openAppAds
        if (openAppAds != null) {
            return when (from) {
                StateRunning.FOREGROUND -> canOpenAppIfNeeded(openAppAds)
                StateRunning.BACKGROUND -> canOpenAppIfNeeded(openAppAds) && openAppAds.isRunningForeground == true
            }
        }
        return false
    }

    /**
     * isOpenAppAds must be exactly true; a null flag fails just as false does.
     */
    private fun canOpenAppIfNeeded(openAppAds: OpenAppAds?): Boolean {
        if (openAppAds != null
            && openAppAds.isOpenAppAds == true &&
            canOpenAppIfNeeded(openAppAds.countOpenApp)
        ) return true
        return false
    }

    fun timesOpenApp(): Int {
        // Falls back to 0 when the stored value can't be read
        var timesOpen: Any = 0
        try {
            val name = SharedPreferenceKey.INT_COUNT_OPEN_APP.name
            val preferences: SharedPreferences = appPreferences(preference.context)
            castOrNull(preferences.getInt(name, 0))?.let { timesOpen = it }
        } catch (e: Exception) {
        }
        return (timesOpen as Number).toInt()
    }

    /**
     * Reads the same counter as timesOpenApp and compares it with the threshold instead of
     * returning it.
     */
    private fun canOpenAppIfNeeded(maxTime: Int?): Boolean {
        // Falls back to 0 when the stored value can't be read
        var timesOpen: Any = 0
        try {
            val name = SharedPreferenceKey.INT_COUNT_OPEN_APP.name
            val preferences: SharedPreferences = appPreferences(preference.context)
            castOrNull(preferences.getInt(name, 0))?.let { timesOpen = it }
        } catch (e: Exception) {
        }
        // Example: with countOpenApp = 3, a count of 2 gives false and 3 or more gives true; a
        // null threshold becomes Int.MAX_VALUE, so only a count of Int.MAX_VALUE passes.
        return (timesOpen as Number).toInt() >= (maxTime ?: Int.MAX_VALUE)
    }

    fun numberRequestSuccessfulApi(): Long {
        // The outer catch returns 0L if the stored value cannot be turned into a Long.
        return try {
            // Falls back to 0 when the stored value can't be read
            var requestCount: Any = 0L
            try {
                val name = SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL.name
                val preferences: SharedPreferences = appPreferences(preference.context)
                castOrNull(preferences.getLong(name, 0L))?.let { requestCount = it }
            } catch (e: Exception) {
            }
            (requestCount as Number).toLong()
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Read from the application instance on every access; onRecreate raises it.
     */
    val countRecreate: Int
        get() = MainApplication.getInstance().countRecreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Of the subclasses, only MainActivity applies the theme here.
        if (this is MainActivity) {
            this.initTheme()
        }
    }

    /**
     * true means onboarding is not yet marked; once markOpenOnboarding stores false, this returns
     * false.
     */
    fun firstTimeOpenOnboarding(): Boolean {
        // Falls back to true when the stored value can't be read
        var firstTime: Any = true
        try {
            val name = SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name
            val preferences: SharedPreferences = appPreferences(preference.context)
            castOrNull(preferences.getBoolean(name, true))?.let { firstTime = it }
        } catch (e: Exception) {
        }
        return firstTime as Boolean
    }

    fun markOpenOnboarding() {
        SharePreferenceWriter.put(preference, SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING, false)
    }

    fun dailyResetFreeUsage() {
        lifecycleScope.launch(Dispatchers.IO) {
            val freeUsageConfig = AdapterItemConfigProvider.getDailyFreeUsageConfig()
            // The reset is skipped only when a config exists and isDailyReset is exactly false; a
            // null config or a null flag still resets.
            if (freeUsageConfig?.isDailyReset == false) return@launch
            DailyFreeUsageHelper.dailyResetFreeUsage(preference)
        }
    }

    fun onRecreate() {
        // The recreate is requested first, then the application's counter is raised, so
        // countRecreate reflects it.
        recreate()
        MainApplication.getInstance().countRecreate()
    }

    fun initTheme() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Following the system takes priority over the stored dark-mode choice; only when it
            // is off does the dark flag pick ON or OFF.
            val appTheme = if (UiModeUtils.isFollowSystem(preference)) {
                AppDarkMode.SYSTEM
            } else if (UiModeUtils.isDarkMode(preference)) {
                AppDarkMode.ON
            } else {
                AppDarkMode.OFF
            }
            when (appTheme) {
                AppDarkMode.OFF, AppDarkMode.ON -> {
                    val isDarkMode = appTheme == AppDarkMode.ON
                    UiModeUtils.setDarkMode(isDarkMode, preference)
                }

                AppDarkMode.SYSTEM -> {
                    UiModeUtils.applySystemMode(preference)
                }
            }
            // Emitted on the main thread after the mode has been applied, so listeners act only
            // once setDarkMode or applySystemMode has returned.
            withContext(Dispatchers.Main) {
                AppStateEmitter.emit(AppStateEvent.InitThemeCompleted)
            }
        }
    }
}
