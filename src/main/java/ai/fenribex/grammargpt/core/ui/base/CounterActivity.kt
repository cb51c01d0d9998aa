package ai.fenribex.grammargpt.core.ui.base

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.sharedPreferencesOf
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

abstract class CounterActivity<VB : ViewBinding>(clazz: Class<VB>) : BaseActivity<VB>(clazz) {
    val preferenceManager: BaseSharePreference by lazy { get() }

    fun restart() {
        recreate()
        // The counter is bumped after recreate() is only requested, not after it completes.
        MainApplication.instance.recreateCounter.count++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only MainActivity applies the theme; other subclasses keep the default.
        if (this is MainActivity) {
            initTheme()
        }
    }

    fun countTimeOpenApp() {
        // Runs on IO because it reads and writes preferences off the main thread.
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

    /**
     * Any failure, including a value stored under this key with a non-Long type, yields 0.
     */
    val apiSuccessCount: Long
        get() {
            return try {
                val manager = preferenceManager
                val key = SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL
                var value: Any = 0L
                try {
                    val preferences = sharedPreferencesOf(manager.context)
                    // The value is read as a Long under the key's name.
                    value = preferences.getLong(key.name, 0L)
                } catch (e: Exception) {
                }
                value as Long
            } catch (e: Exception) {
                0L
            }
        }

}
