/*
 * Drives a keyboard setup guide and keeps a few keyboard settings. The guide step comes from
 * whether the app's keyboard is enabled and whether it is the default input method. The step is
 * published as a StateFlow, while one-shot navigation requests go out as KeyboardGuideEvent values
 * on a SharedFlow. The UI sends every guide interaction through dispatchGuideAction, which
 * advances or recomputes the step or emits an event. Separately, preference helpers record a
 * one-time first-open flag and the chosen keyboard height, and two boolean flags hold state
 * between calls from the hosting screen.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.keyboard.ext.isDefaultKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardGuideAction
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardGuideEvent
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideStep
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.reflect.KClass

import unnamed.AppConfig
import unnamed.GuideUiState
import unnamed.orFalse
import unnamed.putValue

class KeyboardViewModel(
    private val app: Application,
    private val sharePreference: BaseSharePreference,
) : AndroidViewModel(app) {
    /**
     * Toggled by trackingInputMethodActive; true means one call has been seen and the next call
     * will run its callback.
     */
    var isTrackingInputMethodActive = false
    /**
     * Set by markPendingBringToFront and cleared by consumePendingBringToFront, so each mark is
     * reported at most once.
     */
    private var pendingBringToFront = false

    private val _guideUiState = MutableStateFlow(GuideUiState())
    val guideUiState = _guideUiState.asStateFlow()
    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects guideEvent
     * is dropped rather than delivered later.
     */
    private val _guideEvent = MutableSharedFlow<KeyboardGuideEvent>()
    val guideEvent = _guideEvent.asSharedFlow()
    /**
     * Recomputes the step from the system's keyboard status; callers launch it on Dispatchers.IO
     * and only the state update is moved to the main thread.
     */
    private suspend fun computeGuideStatus() {
        val enabled = app.isKeyboardEnabled()
        val active = app.isDefaultKeyboard()
        // When the keyboard is neither enabled nor default, an INTRO step is kept so the
        // introduction is not skipped; any other step falls back to ENABLE.
        val nextStep =
            when {
                // Being the default input method wins over merely being enabled, so a keyboard
                // that is both goes straight to ACTIVE.
                active -> KeyboardSetupGuideStep.ACTIVE
                enabled -> KeyboardSetupGuideStep.SWITCH
                else -> _guideUiState.value.step.takeIf { it == KeyboardSetupGuideStep.INTRO } ?: KeyboardSetupGuideStep.ENABLE
            }
        withContext(Dispatchers.Main) {
            _guideUiState.update {
                it.copy(
                    step = nextStep,
                    isDefaultIme = active,
                    stepText = nextStep.getGuideStepIndicatorText(),
                )
            }
        }
    }

    /**
     * Evaluated on first access and then cached for the lifetime of this view model instance, so
     * later changes to the config value are not seen through this property.
     */
    val isKeyboardV2Enabled by lazy { AppConfig.keyboardV2Enabled().orFalse() }

    /**
     * Returns the step indicator only for steps whose value lies from ENABLE up to but not
     * including ACTIVE; any other step gets an empty string. The string is formatted with the
     * step's value and the count endAt - startAt; for example, if ENABLE were 1 and ACTIVE 3, a
     * step valued 2 would be formatted with 2 and 2.
     */
    private fun KeyboardSetupGuideStep.getGuideStepIndicatorText(): String {
        val stepValue = value
        val startAt = KeyboardSetupGuideStep.ENABLE.value
        val endAt = KeyboardSetupGuideStep.ACTIVE.value

        return if (stepValue in startAt until endAt) {
            app.getString(R.string.step_format_2, stepValue, endAt - startAt)
        } else {
            ""
        }
    }

    fun markGuideCompleted() {
        _guideUiState.update {
            it.copy(isCompleted = true)
        }
    }

    /**
     * Completed marks the state as completed synchronously, before the event is emitted from a
     * coroutine, so the flag is already set when collectors receive the event.
     */
    private fun emitGuideEvent(event: KeyboardGuideEvent) {
        if (event is KeyboardGuideEvent.Completed) {
            markGuideCompleted()
        }
        viewModelScope.launch {
            _guideEvent.emit(event)
        }
    }

    /**
     * Only recomputes when the default-input-method status differs from the last computed
     * isDefaultIme; a change in just the enabled status is not picked up by this path and needs
     * Retry or Refresh.
     */
    private fun onGuideWindowFocusChanged() {
        viewModelScope.launch(Dispatchers.IO) {
            val active = app.isDefaultKeyboard()
            if (active != _guideUiState.value.isDefaultIme) {
                computeGuideStatus()
            }
        }
    }

    private fun refreshGuideStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            computeGuideStatus()
        }
    }

    /**
     * Primary and Continue share one handler, as do Retry and Refresh.
     */
    fun dispatchGuideAction(action: KeyboardGuideAction) {
        when (action) {
            KeyboardGuideAction.Primary -> handleGuideActionButton()
            KeyboardGuideAction.Skip -> handleGuideSkip()
            KeyboardGuideAction.Continue -> handleGuideActionButton()
            KeyboardGuideAction.Dismiss -> emitGuideEvent(KeyboardGuideEvent.Dismiss)
            KeyboardGuideAction.Retry -> refreshGuideStatus()
            KeyboardGuideAction.Refresh -> refreshGuideStatus()
            KeyboardGuideAction.WindowFocus -> onGuideWindowFocusChanged()
        }
    }

    private fun handleGuideActionButton() {
        when (_guideUiState.value.step) {
            // Moving past INTRO sets ENABLE immediately and then refreshes; since the step is no
            // longer INTRO, the recomputation can jump to SWITCH or ACTIVE if the keyboard is
            // already set up.
            KeyboardSetupGuideStep.INTRO -> {
                val nextStep = KeyboardSetupGuideStep.ENABLE
                _guideUiState.update {
                    it.copy(
                        step = nextStep,
                        stepText = nextStep.getGuideStepIndicatorText(),
                    )
                }
                refreshGuideStatus()
            }

            KeyboardSetupGuideStep.ENABLE -> emitGuideEvent(KeyboardGuideEvent.Enable)
            KeyboardSetupGuideStep.SWITCH -> emitGuideEvent(KeyboardGuideEvent.Switch)
            KeyboardSetupGuideStep.ACTIVE -> emitGuideEvent(KeyboardGuideEvent.Completed)
        }
    }

    /**
     * Before the keyboard is enabled, skipping dismisses the guide; from SWITCH or ACTIVE it emits
     * Skip instead.
     */
    private fun handleGuideSkip() {
        when (_guideUiState.value.step) {
            KeyboardSetupGuideStep.INTRO, KeyboardSetupGuideStep.ENABLE ->
                emitGuideEvent(KeyboardGuideEvent.Dismiss)

            else -> emitGuideEvent(KeyboardGuideEvent.Skip)
        }
    }

    /**
     * Returns true at most once per stored flag: a missing or true flag is reported as first open
     * and immediately overwritten with false, so the next call returns false. If reading the
     * preference throws, the default of true is kept.
     */
    fun isFirstOpen(): Boolean {
        var isFirst: Any = true
        try {
            val name = SharedPreferenceKey.BOOL_IS_FIRST_TIME_KEYBOARD_SETTING.name
            val preferences: SharedPreferences = ExtensionUtils.sharedPreferences(sharePreference.context)
            // Reads the stored value with the getter matching the default value's type
            val type: KClass<*> = Boolean::class
            val stored: Any? =
                when (type) {
                    Int::class -> preferences.getInt(name, isFirst as Int)
                    Long::class -> preferences.getLong(name, isFirst as Long)
                    Boolean::class -> preferences.getBoolean(name, true)
                    String::class -> preferences.getString(name, isFirst as String)
                    Float::class -> preferences.getFloat(name, isFirst as Float)
                    Set::class -> preferences.getStringSet(name, null)
                    else -> isFirst
                }
            if (stored != null) {
                val converted: Any? = stored
                if (converted != null) {
                    isFirst = converted
                }
            }
        } catch (e: Exception) {
        }
        if (isFirst as Boolean) {
            sharePreference.putValue(SharedPreferenceKey.BOOL_IS_FIRST_TIME_KEYBOARD_SETTING, false)
            return true
        }
        return false
    }

    /**
     * Stores the enum constant's name, which getKeyboardHeight maps back by exact name match.
     */
    fun updateKeyboardHeight(size: KeyboardHeightMode) {
        sharePreference.putValue(SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE, size.name)
    }

    /**
     * A missing preference gives NORMAL, and a stored name that matches no KeyboardHeightMode
     * constant also falls back to NORMAL, as does any exception from the cast or lookup.
     */
    fun getKeyboardHeight(): KeyboardHeightMode =
        try {
            var stored: Any = "NORMAL"
            try {
                val name = SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE.name
                val preferences: SharedPreferences = ExtensionUtils.sharedPreferences(sharePreference.context)
                // Reads the stored value with the getter matching the default value's type
                val type: KClass<*> = String::class
                val value: Any? =
                    when (type) {
                        Int::class -> preferences.getInt(name, "NORMAL" as Int)
                        Long::class -> preferences.getLong(name, "NORMAL" as Long)
                        Boolean::class -> preferences.getBoolean(name, "NORMAL" as Boolean)
                        String::class -> preferences.getString(name, "NORMAL")
                        Float::class -> preferences.getFloat(name, "NORMAL" as Float)
                        Set::class -> preferences.getStringSet(name, null)
                        else -> "NORMAL"
                    }
                if (value != null) {
                    val converted: Any? = value
                    if (converted != null) {
                        stored = converted
                    }
                }
            } catch (e: Exception) {
            }
            val storedName = stored as String
            KeyboardHeightMode.values().firstOrNull { it.name == storedName } ?: KeyboardHeightMode.NORMAL
        } catch (e: Exception) {
            KeyboardHeightMode.NORMAL
        }

    fun markPendingBringToFront() {
        pendingBringToFront = true
    }

    /**
     * Returns true only on the first call after markPendingBringToFront and clears the flag, so
     * repeated calls return false until the next mark.
     */
    fun consumePendingBringToFront(): Boolean {
        if (!pendingBringToFront) return false
        pendingBringToFront = false
        return true
    }

    /**
     * Alternates between arming and firing: the first call only sets the flag, the second runs the
     * callback and clears it, and a third arms again. A null callback on the firing call still
     * clears the flag.
     */
    fun trackingInputMethodActive(callback: (() -> Unit)? = null) {
        if (!isTrackingInputMethodActive) {
            isTrackingInputMethodActive = true
        } else {
            callback?.invoke()
            isTrackingInputMethodActive = false
        }
    }
}
