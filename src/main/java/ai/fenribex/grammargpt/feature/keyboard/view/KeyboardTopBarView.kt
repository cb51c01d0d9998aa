/*
 * Builds the keyboard top bar with back, setting, switch-to-text and free-trials controls plus an
 * embedded KeyboardInputView, and routes their taps to a TopBarListener. A DelegateWrapper holds
 * the current binder, which starts as KeyboardTopBarBinder. toggleState swaps it with
 * KeyboardTopBarProBinder and rebinds the layout, and updateFreeTrialsVisibility reads that binder
 * to decide whether to collapse the free-trials label. setListener must be called before any
 * control or the input field is used, because listener is lateinit.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardTopBarBinding
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.DelegateWrapper
import unnamed.KeyboardBinder
import unnamed.KeyboardTopBarBinder
import unnamed.KeyboardTopBarProBinder
import unnamed.TopBarListener
import unnamed.collapse
import unnamed.getColorCompat
import unnamed.isNightMode
import unnamed.setTint

class KeyboardTopBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // region Variables

    private val stateHolder: DelegateWrapper = DelegateWrapper(27, false).apply {
        // Initial binder; init never calls bind, so it reaches the layout only once toggleState
        // runs.
        state = KeyboardTopBarBinder()
    }

    private var premium = false
    private lateinit var listener: TopBarListener
    var binding: ViewKeyboardTopBarBinding

    // endregion

    // region init

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_keyboard_top_bar, this, false)
        addView(view)
        binding = ViewKeyboardTopBarBinding.bind(view)
        // Runs after bind so the colour pass finds every bound view.
        applyColors()

        binding.run {
            flSwitchToText.setOnClickListener {
                listener.switchToTyping()
            }
            flBack.setOnClickListener {
                // After switchToHome, the bar toggles only when the basic binder is current, which
                // moves it to the pro binder.
                listener.switchToHome()
                // Leaving the search returns the bar to its menu (free tries, setting, switch to text).
                if (stateHolder.state is KeyboardTopBarBinder) toggleState()
            }
            flSetting.setOnClickListener {
                listener.settingClicked()
            }
            tvFreeTrials.setOnClickListener {
                listener.freeTrialClicked()
            }
            with(binding.keyboardInputView) {
                // The input's touch callback maps to onSearchKeyboardClicked, and its focus
                // callback maps to onUserTouch.
                onUserTouchListener = {
                    listener.onSearchKeyboardClicked()
                }
                onFocusListener = {
                    listener.onUserTouch()
                }
            }
        }
    }

    // endregion

    // region private Functions

    /**
     * Collapses the free trials label unless the pro state is active.
     */
    fun updateFreeTrialsVisibility() {
        // This local shadows the premium field, so the decision rests on the binder type, not on
        // setPremium. Nothing in this class expands the label again once it is collapsed.
        val premium =
            (stateHolder.state as KeyboardBinder) is KeyboardTopBarProBinder
        if (premium) {
            return
        }
        binding.tvFreeTrials.collapse()
    }

    // endregion

    // region Public Functions

    fun toggleState() {
        // Two-way toggle: the basic binder becomes pro, and anything else becomes basic. The new
        // binder is bound at once so the layout matches it.
        stateHolder.state =
            if ((stateHolder.state as KeyboardBinder) is KeyboardTopBarBinder) KeyboardTopBarProBinder()
            else KeyboardTopBarBinder()
        (stateHolder.state as KeyboardBinder).bind(binding)
    }

    fun applyColors() {
        // Containers get the background colour and icons get the opposite one; for example, at
        // night the containers are black and the icons white.
        val color =
            if (context.isNightMode()) R.color.black else R.color.white
        val actionColor =
            if (context.isNightMode()) R.color.white else R.color.black

        listOf(
            binding.flBack, binding.flSwitchToText, binding.flSetting
        ).forEach { view ->
            setTint(context.getColorCompat(color), view)
        }
        listOf(
            binding.ivBack, binding.ivSetting, binding.ivSwitchToText
        ).forEach { image ->
            image.setColorFilter(context.getColorCompat(actionColor))
        }

        binding.tvFreeTrials.apply {
            val textColor = context.getColorCompat(
                if (context.isNightMode()) R.color.white_80 else R.color.black_80
            )
            val freeTrialBackgroundColor = context.getColorCompat(
                if (context.isNightMode()) com.android.gmkeyboard.R.color.keyboard_secondary_green_dark else com.android.gmkeyboard.R.color.keyboard_secondary_green
            )
            this.setTextColor(textColor)
            setTint(freeTrialBackgroundColor, this)
        }

    }

    override fun clearFocus() {
        // Overridden without calling super. It only turns off focusability on the inner field, so
        // the field cannot take focus by touch, and nothing in this class turns the flags back on.
        binding.keyboardInputView.binding.edtInput.run {
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    fun getKeyboardTopBarState(): KeyboardBinder {
        // Returns the binder set at construction or by the last toggleState.
        return stateHolder.state as KeyboardBinder
    }

    fun getUserInput(): String {
        return binding.keyboardInputView.getContent()
    }

    fun setFreeTrialsValue(ssb: SpannableString) {
        binding.tvFreeTrials.text = ssb
    }

    fun setListener(l: TopBarListener) {
        listener = l
    }

    /**
     * Stores the flag only; it changes neither the binder nor the free-trials label.
     */
    fun setPremium(premium: Boolean) {
        this.premium = premium
    }

    // endregion

}
