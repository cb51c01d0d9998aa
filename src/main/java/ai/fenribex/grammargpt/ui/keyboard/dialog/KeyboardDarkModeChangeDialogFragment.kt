/*
 * Shows a cancelable dialog with three radio options for the keyboard dark mode: follow system, on
 * or off. It first checks the option that matches the state reported by KeyboardDarkModeHelper.
 * The first change the user makes is mapped to a KeyboardDarkMode value and handed to the listener
 * registered through setOnItemSelectedListener, and then the dialog closes. The choice only
 * reaches the caller through that listener, so it has to be set before the user taps.
 */
package ai.fenribex.grammargpt.ui.keyboard.dialog

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.DialogDarkModeChangeBinding
import ai.fenribex.grammargpt.ui.keyboard.items.KeyboardDarkMode

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.views.base.CommonBaseDialogFragment

import org.koin.android.ext.android.inject

import unnamed.KeyboardDarkModeHelper

class KeyboardDarkModeChangeDialogFragment :
    CommonBaseDialogFragment<DialogDarkModeChangeBinding>(
        DialogDarkModeChangeBinding::class.java
    ) {
    private val sharePreference by inject<BaseSharePreference>()
    private var onItemSelected: ((KeyboardDarkMode) -> Unit)? = null

    override val isFullScreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is already in place when the dialog window is built
        // later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentDialog)
    }

    /**
     * Returns the fragment itself, so the listener can be chained right after construction.
     */
    fun setOnItemSelectedListener(listener: ((KeyboardDarkMode) -> Unit)): KeyboardDarkModeChangeDialogFragment {
        this.onItemSelected = listener
        return this
    }

    override fun setupView(savedInstanceState: Bundle?) {
        isCancelable = true
        viewbinding?.apply {
            // Preselect the option that matches the current keyboard dark mode state
            if (KeyboardDarkModeHelper.isFollowingSystem(context)) {
                radioGroup.check(R.id.radioSystem)
            } else {
                radioGroup.check(
                    if (KeyboardDarkModeHelper.isDarkModeOn(context)) {
                        R.id.radioOn
                    } else {
                        R.id.radioOff
                    }
                )
            }
            // The listener is attached after the preselection above, so that the initial check()
            // calls neither report a choice nor dismiss the dialog.
            radioGroup.setOnCheckedChangeListener { btnView, id ->
                val selectedItem = when (id) {
                    R.id.radioSystem -> KeyboardDarkMode.SYSTEM
                    R.id.radioOn -> KeyboardDarkMode.ON
                    else -> KeyboardDarkMode.OFF
                }
                onItemSelected?.invoke(selectedItem)
                // The dialog dismisses on the first change, so each showing yields at most one
                // selection.
                dismiss()
            }
        }
    }
}
