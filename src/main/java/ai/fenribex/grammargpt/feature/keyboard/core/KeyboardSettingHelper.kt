/*
 * Stores keyboard feature toggles as booleans in a shared-preference store obtained from Koin,
 * with one setter and one getter per KeyboardConstant key. Every read and write runs inside
 * withContext(Dispatchers.IO), so callers suspend rather than block their own thread, and the
 * result comes back on the caller's context.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import co.solvaza.library.managers.BaseSharePreference
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object KeyboardSettingHelper : KoinComponent {
    /**
     * Koin is queried only on first access, under a lock, so the object can be loaded before Koin
     * starts as long as no setting is read or written until then.
     */
    val manager: BaseSharePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BaseSharePreference>()
    }

    suspend fun setAutoCorrectKeyboard(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.AUTO_CORRECT_KEYBOARD, isTurnOn)
        }
    }

    suspend fun isAutoCorrectTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            // An unset key reads as false, and the elvis also turns a null result from getBool
            // into false, so the getter never returns null.
            manager.getBool(KeyboardConstant.AUTO_CORRECT_KEYBOARD, false) ?: false
        }
    }

    /**
     * Only ever writes true, and no method here clears the flag, so once this runs,
     * isFirstTimeSetupKeyboard keeps returning true.
     */
    suspend fun setFirstTimeSetupKeyboard() {
        return withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.FIRST_TIME_SETUP_KEYBOARD, true)
        }
    }

    suspend fun isFirstTimeSetupKeyboard(): Boolean {
        return withContext(Dispatchers.IO) {
            manager.getBool(KeyboardConstant.FIRST_TIME_SETUP_KEYBOARD, false) ?: false
        }
    }

    suspend fun setSuggestEmoji(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.EMOJI_SUGGESTIONS, isTurnOn)
        }
    }

    suspend fun isSuggestEmoji(): Boolean {
        return withContext(Dispatchers.IO) {
            // From here on every getter defaults to true, so emoji suggestions,
            // auto-capitalization, double-space period and haptic feedback all read as on until
            // they are explicitly set false.
            manager.getBool(KeyboardConstant.EMOJI_SUGGESTIONS, true) ?: true
        }
    }

    suspend fun setAutoCapitalization(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.AUTO_CAPITALIZATION, isTurnOn)
        }
    }

    suspend fun isAutoCapitalization(): Boolean {
        return withContext(Dispatchers.IO) {
            manager.getBool(KeyboardConstant.AUTO_CAPITALIZATION, true) ?: true
        }
    }

    suspend fun setDoubleSpacePeriod(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.DOUBLE_SPACE_PERIODS, isTurnOn)
        }
    }

    suspend fun isDoubleSpacePeriodsTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            manager.getBool(KeyboardConstant.DOUBLE_SPACE_PERIODS, true) ?: true
        }
    }

    suspend fun setHapticFeedback(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            manager.setBool(KeyboardConstant.HAPTIC_FEEDBACK, isTurnOn)
        }
    }

    suspend fun isHapticFeedbackTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            manager.getBool(KeyboardConstant.HAPTIC_FEEDBACK, true) ?: true
        }
    }
}
