/*
 * Restyles the keyboard layout for the light or dark mode whenever the keyboard UI mode preference
 * changes, and whenever setup or validateIfNeeded is called. A listener registered on a
 * SharedPreferences instance reacts to that key by running setup and then validateIfNeeded. Each
 * of the two first resolves dark mode on the IO dispatcher and then updates views on the Main
 * dispatcher, through the binding that the ThemeCallback supplies. validateIfNeeded acts only when
 * the resolved mode differs from the stored dark-theme boolean; it then saves the new mode and
 * refreshes the mode-dependent views. A callback must be set before either call, or no view is
 * touched.
 */
package ai.fenribex.grammargpt.keyboard

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.setBackgroundTint
import ai.fenribex.grammargpt.ext.setTintColor
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import android.content.Context
import android.content.SharedPreferences
import android.view.View

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.managers.BaseSharePreference

import com.android.gmkeyboard.R as GmKeyboardR
import com.android.gmkeyboard.utils.KeyboardDarkModeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.KeyboardColors
import unnamed.SharePreferenceWriter
import unnamed.ThemeUtils

class ThemeController(
    private val context: Context,
    private val sharePreference: BaseSharePreference,
    private val scope: CoroutineScope
) {
    /**
     * The instance the listener is currently attached to, or null when none is attached.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Kept as a field so that the same listener instance goes to both register and unregister;
     * SharedPreferences holds listeners only weakly, so a field is also what keeps it alive.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        onPreferenceChanged(prefs, key)
    }

    private var callback: ThemeCallback? = null

    fun registerPreferences(prefs: SharedPreferences) {
        // Detaches from any earlier instance first, so switching to new prefs never leaves the
        // listener attached to the old ones.
        this.preferences?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        this.preferences = prefs
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun onPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Only this key triggers a restyle; any other key, including a null key, is ignored.
        when (key) {
            "INT_KEYBOARD_UI_MODE" -> {
                // setup and validateIfNeeded each launch their own coroutine, so the second one
                // starts without waiting for the first one to finish.
                setup()
                validateIfNeeded()
            }
        }
    }

    /**
     * Passing null detaches the views; later calls still resolve the mode but then change nothing.
     */
    fun setCallback(callback: ThemeCallback?) {
        this.callback = callback
    }

    fun setup() {
        // Views are touched only on Main, while the mode lookup is moved to IO.
        scope.launch(Dispatchers.Main) {
            val isDarkMode = withContext(Dispatchers.IO) {
                // The flags are synced first, so isDarkTheme reads after the sync.
                KeyboardDarkModeUtils.syncFlags(context)
                ThemeUtils.isDarkTheme(context)
            }

            // A null callback or binding skips all restyling, though the IO lookup has already
            // run.
            callback?.getBinding()?.let { binding ->
                val isShowKeyboard = callback?.isKeyboardShown() == true

                binding.root.setBackgroundColor(KeyboardColors.getBackgroundColor(context, isDarkMode))
                binding.flKeyboardContainer.setBackgroundColor(KeyboardColors.getBackgroundColor(context, isDarkMode))

                // Each sub-view applies its own colours; several do it through onFreeUsageUpdated
                // rather than a theme method.
                binding.keyboardTopBar.applyColors()
                binding.keyboardTopBarV2.applyThemeColors()
                binding.keyboardMainMenuV2.onFreeUsageUpdated()
                binding.keyboardFixResultV2.applyThemeColors()
                binding.keyboardParaphraseResultV2.onFreeUsageUpdated()
                binding.keyboardParaphraseOptionsV2.onFreeUsageUpdated()
                binding.keyboardComposeV2.applyTheme()
                binding.keyboardComposeOptionsV2.onFreeUsageUpdated()
                binding.keyboardErrorView.updateTheme()
                binding.keyboardErrorV2.updateTheme()

                binding.layoutLoading.root.setBackgroundColor(KeyboardColors.getLoadingBackgroundColor(context, isDarkMode))
                binding.keyboardShimmerV2.setBackgroundColor(context.getContextColor(if (isDarkMode) R.color.keyboard_tab_color_dark else R.color.keyboard_tab_color))

                listOf(
                    binding.tvSuggestFirst,
                    binding.tvSuggestSecond,
                    binding.tvSuggestThird
                ).forEach { tv ->
                    tv.setTextColor(ThemeUtils.getTextColor(context))
                }

                binding.flMicrophone.setBackgroundTint(ThemeUtils.getSurfaceColor(context))

                binding.viewKeyboardVoiceInput.lottieWaveAnim.setTintColor(if (isDarkMode) R.color.white else R.color.black)
                binding.viewKeyboardVoiceInput.tvVoiceInput.setTextColor(ThemeUtils.getSecondaryTextColor(context))
                // While the keyboard is shown the hint gets a fixed 30% white or black, otherwise
                // the theme's secondary text colour.
                if (isShowKeyboard) {
                    binding.viewKeyboardVoiceInput.tvTrySayingSomething.setTextColor(context.getColor(if (isDarkMode) R.color.white_30 else R.color.black_30))
                } else {
                    binding.viewKeyboardVoiceInput.tvTrySayingSomething.setTextColor(ThemeUtils.getSecondaryTextColor(context))
                }
                binding.viewKeyboardVoiceInput.icMainKeyboard.setColorFilter(ThemeUtils.getTextColor(context))
                binding.viewKeyboardVoiceInput.flMainKeyboard.setBackgroundTint(ThemeUtils.getSurfaceColor(context))

                binding.layoutLoading.icLoading.setTintColor(if(isDarkMode) GmKeyboardR.color.keyboard_bg_action_color_night else GmKeyboardR.color.keyboard_bg_action_color)
                binding.layoutLoading.tvPleaseWait.setTextColor(KeyboardColors.getPleaseWaitColor(context, isDarkMode))
                // The tint and text colour are resolved from the cancel view's own context, not
                // the controller's.
                binding.layoutLoading.tvCancel.setBackgroundTint(KeyboardColors.getCancelColor(binding.layoutLoading.tvCancel.context, isDarkMode))
                binding.layoutLoading.tvCancel.setTextColor(ThemeUtils.getTextColor(binding.layoutLoading.tvCancel.context))

                // The composition is loaded before the base fill colour is set on it.
                with(binding.aiGradientTransition) {
                    loadComposition()
                    this.setBaseFillColor(this@ThemeController.context.getContextColor(if (isDarkMode) R.color.keyboard_tab_color_dark else R.color.keyboard_tab_color))
                }
            }
        }
    }

    /**
     * With nothing registered this only leaves preferences null.
     */
    fun unregisterPreferences() {
        preferences?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        preferences = null
    }

    fun validateIfNeeded() {
        scope.launch(Dispatchers.Main) {
            val isDarkMode = withContext(Dispatchers.IO) {
                KeyboardDarkModeUtils.syncFlags(context)
                ThemeUtils.isDarkTheme(context)
            }

            val isDarkThemePreference = withContext(Dispatchers.IO) {
                readDarkThemePreference()
            }

            // Example: the mode is dark and the stored value is true, so it returns with no write
            // and no restyle; if the stored value is false, or the read failed, it goes on to save
            // true and restyle.
            if (isDarkMode == isDarkThemePreference) {
                return@launch
            }

            // Store the new mode before restyling the keyboard views
            withContext(Dispatchers.IO) {
                // Saved before the views are touched, so a later call finds the values equal and
                // returns early.
                SharePreferenceWriter.write(sharePreference, SharedPreferenceKey.BOOLEAN_KEYBOARD_IS_DARK_THEME, isDarkMode)
            }

            callback?.getBinding()?.let { binding ->
                binding.keyboardTabBar.refreshSelection()
                // The container gets the tab colour here, unlike the background colour that setup
                // gives it.
                binding.flKeyboardContainer.setBackgroundColor(context.getContextColor(if (isDarkMode) R.color.keyboard_tab_color_dark else R.color.keyboard_tab_color))

                // Hidden panels are skipped; only the visible ones are refreshed.
                listOf(
                    binding.keyboardGrammar,
                    binding.keyboardParaphrase,
                    binding.keyboardDictionary
                ).filter { it.visibility == View.VISIBLE }.forEach {
                    it.onFreeUsageUpdated()
                }

                with(binding.keyboardMain) {
                    // The existing background drawable of the main keyboard is tinted, and then
                    // the keyboard is switched to the new mode.
                    ThemeUtils.tint(this.background, this.context.getContextColor(if (isDarkMode) GmKeyboardR.color.keyboard_background_primary_dark else GmKeyboardR.color.keyboard_background_primary))
                    setDarkMode(isDarkMode)
                }

                // The callback is read again here; if it has become null, the refresh is skipped.
                callback?.refreshKeyboard()
            }
        }
    }

    /**
     * Any failure reads as false, so in dark mode a failed read counts as a change and leads to a
     * write.
     */
    private fun readDarkThemePreference(): Boolean {
        return try {
            val preferences = sharePreference.getPreferenceSource()
            val value = preferences.getBoolean(SharedPreferenceKey.BOOLEAN_KEYBOARD_IS_DARK_THEME.name, false)
            value.castOrNull<Boolean>() ?: false
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Implemented by the keyboard host: getBinding gives the views to restyle or null,
     * refreshKeyboard runs only after validateIfNeeded has restyled, and isKeyboardShown is
     * consulted only by setup.
     */
    interface ThemeCallback {
        fun getBinding(): LayoutKeyboardBinding?

        fun refreshKeyboard()

        fun isKeyboardShown(): Boolean
    }
}
