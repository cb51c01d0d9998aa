/*
 * Hosts the keyboard's top bar, whose inflated layout holds back, switch-to-text, setting and
 * free-trials controls plus an input view. Each control's click goes to an optional
 * KeyboardTopBarListener before any local change. One state machine starts in DefaultTopBarState
 * and flips between that and InputModeTopBarState. Every state change records the new state and
 * then calls applyTo with the binding. The premium flag is read only when back is clicked, where
 * it decides whether the free-trials label comes back.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardTopBarBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.setBackgroundTint
import ai.fenribex.grammargpt.ext.visible
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.ImageView
import unnamed.DefaultTopBarState
import unnamed.InputModeTopBarState
import unnamed.KeyboardTopBarListener
import unnamed.KeyboardTopBarState
import unnamed.KeyboardTopBarStateMachine
import unnamed.ThemeUtils
import unnamed.ViewListVisibility

class KeyboardTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    private val binding =
        ViewKeyboardTopBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setListener, so the safe calls drop every event forwarded before that.
     */
    private var listener: KeyboardTopBarListener? = null
    /**
     * Set only by setPremium and read only in onBackClick.
     */
    private var premium = false
    private val stateMachine: KeyboardTopBarStateMachine =
        KeyboardTopBarStateMachine(DefaultTopBarState())

    init {
        // The theme is applied once here, from the dark-mode flag at construction time; call
        // applyTheme again to follow a later change.
        applyTheme()

        binding.flBack.setOnClickListener { onBackClick(it) }
        binding.flSwitchToText.setOnClickListener { onSwitchToTextClick(it) }
        binding.flSetting.setOnClickListener { onSettingClick(it) }
        binding.tvFreeTrials.setOnClickListener { onFreeTrialsClick(it) }
        binding.keyboardInputView.setOnUserTouchListener { onUserTouch() }
        binding.keyboardInputView.setOnFocusListener { onInputFocus() }
    }

    /**
     * The listener hears the click before the state flips, so during the callback
     * getKeyboardTopBarState still returns the old state.
     */
    private fun onSwitchToTextClick(it: View?) {
        listener?.onSwitchToTextClick()
        toggleState()
    }

    private fun onUserTouch() {
        listener?.onUserTouch()
    }

    /**
     * The listener is notified first, while the bar may still be in input mode.
     */
    private fun onBackClick(it: View?) {
        listener?.onBackClick()
        // Leaving the input mode returns to the default state with an empty input
        if (stateMachine.currentState() is InputModeTopBarState) {
            toggleState()
            clearInputText()
        }
        // This runs after the toggle above, so showFreeTrials sees the default state and its
        // input-mode guard does not block it; e.g. back from input mode with premium false shows
        // the label again.
        if (premium) hideFreeTrials() else showFreeTrials()
    }

    private fun onFreeTrialsClick(it: View?) {
        listener?.onFreeTrialsClick()
    }

    private fun onInputFocus() {
        listener?.onInputFocus()
    }

    private fun onSettingClick(it: View?) {
        listener?.onSettingClick()
    }

    /**
     * Only the input view's focus is cleared, through its clearInputFocus, rather than
     * FrameLayout's own clearFocus.
     */
    override fun clearFocus() {
        binding.keyboardInputView.clearInputFocus()
    }

    fun clearInputText() {
        binding.keyboardInputView.editText.setText("")
    }

    /**
     * The four controls get enabled = !disabled, so passing true disables them; the input view is
     * switched separately through its own disable and enable calls.
     */
    fun setDisabled(disabled: Boolean) {
        ViewListVisibility.setViewsEnabled(
            listOf(
                binding.flBack,
                binding.flSwitchToText,
                binding.tvFreeTrials,
                binding.flSetting
            ), !disabled
        )
        binding.run {
            if (disabled) {
                keyboardInputView.disableInput()
            } else {
                keyboardInputView.enableInput()
            }
        }
    }

    fun resetKeyboardInput() {
        binding.keyboardInputView.resetInput()
    }

    fun getKeyboardTopBarState(): KeyboardTopBarState = stateMachine.currentState()

    fun hideFreeTrials() {
        binding.tvFreeTrials.gone()
    }

    fun isInputFocused(): Boolean {
        return binding.keyboardInputView.editText.isFocused
    }

    /**
     * A fresh EditorInfo is passed and then dropped, so whatever the edit text writes into it
     * never reaches the caller; the result may be null.
     */
    fun createInputConnection(): InputConnection? {
        return binding.keyboardInputView.editText.onCreateInputConnection(EditorInfo())
    }

    fun getUserInput(): String {
        return binding.keyboardInputView.content
    }

    /**
     * Re-applies the state the bar is already in: input mode goes through setPremiumState, which
     * sets InputModeTopBarState, and any other state becomes DefaultTopBarState.
     */
    fun updateState() {
        if (stateMachine.currentState() is InputModeTopBarState) setPremiumState() else setDefaultState()
    }

    fun showFreeTrials() {
        // While in input mode the label is left as it is, so callers must leave that mode first.
        if (stateMachine.currentState() is InputModeTopBarState) return
        binding.tvFreeTrials.visible()
    }

    /**
     * flBack is not in this list, so the back control keeps its visibility.
     */
    fun hideControls() {
        binding.flSwitchToText.gone()
        binding.keyboardInputView.gone()
        binding.flSetting.gone()
        binding.tvFreeTrials.gone()
    }

    fun toggleState() {
        // Any state that is not DefaultTopBarState maps back to DefaultTopBarState, not only
        // InputModeTopBarState.
        val newState: KeyboardTopBarState =
            if (stateMachine.currentState() is DefaultTopBarState) InputModeTopBarState() else DefaultTopBarState()
        stateMachine.updateState(newState)
        // applyTo runs only after updateState, so it is called once the new state is current.
        stateMachine.applyTo(binding)
    }

    fun setDefaultState() {
        stateMachine.updateState(DefaultTopBarState())
        stateMachine.applyTo(binding)
    }

    fun setPremiumState() {
        stateMachine.updateState(InputModeTopBarState())
        stateMachine.applyTo(binding)
    }

    /**
     * Dark mode pairs black backgrounds with white icons, and light mode the reverse. For example,
     * dark mode gives the three frames a black tint and the back, setting and switch icons a white
     * filter. Colours are resolved on each call.
     */
    fun applyTheme() {
        val isDarkMode: Boolean = ThemeUtils.isDarkMode(context)
        val backgroundColor: Int = if (isDarkMode) R.color.black else R.color.white
        val iconColor: Int = if (isDarkMode) R.color.white else R.color.black
        val viewItems: Array<View> = arrayOf(
            binding.flBack,
            binding.flSwitchToText,
            binding.flSetting
        )
        for (viewItem in viewItems) {
            viewItem.setBackgroundTint(context.getContextColor(backgroundColor))
        }

        val icons: List<ImageView> = listOf(binding.ivBack, binding.ivSetting, binding.ivSwitchToText)
        for (icon in icons) {
            icon.setColorFilter(context.getContextColor(iconColor))
        }
        binding.apply {
            // The free-trials label takes its text colour from the 80 variants and its green
            // background from the gmkeyboard resources, both picked by dark mode.
            val primaryTextColor = tvFreeTrials.context.getContextColor(if (isDarkMode) R.color.white_80 else R.color.black_80)
            val colorSecondary = tvFreeTrials.context
                .getContextColor(if (isDarkMode) com.android.gmkeyboard.R.color.keyboard_secondary_green_dark else com.android.gmkeyboard.R.color.keyboard_secondary_green)
            tvFreeTrials.setTextColor(primaryTextColor)
            tvFreeTrials.setBackgroundTint(colorSecondary)
        }
    }

    fun setFreeTrialsValue(ssb: SpannableString) {
        binding.tvFreeTrials.setText(ssb)
    }

    fun setListener(l: KeyboardTopBarListener) {
        listener = l
    }

    /**
     * Only stores the flag; the label does not change until the next back click or an explicit
     * show or hide call.
     */
    fun setPremium(premium: Boolean) {
        this.premium = premium
    }
}
