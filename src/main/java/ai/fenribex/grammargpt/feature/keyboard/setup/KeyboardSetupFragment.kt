package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.adapter.DarkModeSettingAdapter
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.ext.isDefaultKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardNoticeDialogFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardDarkMode
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import ai.fenribex.grammargpt.ui.keyboard.items.KeyboardButton
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import co.solvaza.library.extension.showKeyboard
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.KeyboardSetupActions
import unnamed.KeyboardUiModeUtils
import unnamed.hide
import unnamed.show

/**
 * The keyboard setup screen: the three setup steps (turn on, switch to, done), the keyboard
 * options and, on the first open, the setup guide over them.
 */
class KeyboardSetupFragment :
    InputMethodFragment<FragmentKeyboardSetupBinding>(FragmentKeyboardSetupBinding::class.java),
    KeyboardSetupGuideFragment.Listener {

    /** Shared with the guide, which asks for it through requireParentFragment. */
    private val viewModel: KeyboardViewModel by viewModel()
    private val keyboardSetupViewModel: KeyboardSetupViewModel by viewModel()

    /** The "permission necessary" dialog that the FAQ action opens, made on first use and reused. */
    var permissionDialog: AlertDialog? = null
    private var step: KeyboardButton = KeyboardButton.TURN_ON

    fun setupViewModel(): KeyboardSetupViewModel = keyboardSetupViewModel

    override fun setupView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        val context = context ?: return
        binding.kbTurnOnGrammarKeyboard.setTitle(getString(R.string.text_turn_on_grammar_keyboard))
        binding.kbSwitchToGrammar.setTitle(getString(R.string.text_switch_to_grammar_keyboard))
        binding.kbFinish.setTitle(getString(R.string.grammar_keyboard_is_active))
        binding.kbTurnOnGrammarKeyboard.setItemClick(KeyboardSetupActions(this, 1))
        binding.kbSwitchToGrammar.setItemClick(KeyboardSetupActions(this, 1))
        binding.kbFinish.setItemClick(KeyboardSetupActions(this, 3))
        binding.tvFeelWorried.setOnClickListener { showSetupDialog() }
        binding.ivExploreClose.setOnClickListener { binding.clExploreKeyboard.hide() }

        // Dark mode: the stored mode is the selected row; a tap goes through DarkModeSelector.
        val darkMode = when {
            KeyboardUiModeUtils.isDefaultUiMode(context) -> KeyboardDarkMode.SYSTEM
            KeyboardUiModeUtils.isLargeUiMode(context) -> KeyboardDarkMode.ON
            else -> KeyboardDarkMode.OFF
        }
        val darkModeAdapter = DarkModeSettingAdapter(darkMode.name)
        darkModeAdapter.listener = DarkModeSelector(this)
        binding.rvDarkMode.layoutManager = GridLayoutManager(context, 3)
        binding.rvDarkMode.adapter = darkModeAdapter
        darkModeAdapter.submitList(KeyboardDarkMode.entries.map { it.name })

        val heightAdapter = DarkModeSettingAdapter(viewModel.getKeyboardHeight().name)
        heightAdapter.listener = { viewModel.updateKeyboardHeight(KeyboardHeightMode.parseHeightMode(it)) }
        binding.rvKeyboardHeight.layoutManager = GridLayoutManager(context, 3)
        binding.rvKeyboardHeight.adapter = heightAdapter
        heightAdapter.submitList(KeyboardHeightMode.entries.map { it.name })

        viewLifecycleOwner.lifecycleScope.launchSetupViewCollectors(binding, this)
        if (viewModel.isFirstOpen()) prepareGuide()
        updateSetupState(getKeyboardSetupState(context))
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { validateKeyboardSetupState() }
    }

    /** Done when the keyboard is the selected one, next the switch when it is only enabled. */
    fun getKeyboardSetupState(context: Context): KeyboardButton = when {
        context.isDefaultKeyboard() -> KeyboardButton.FINISH
        context.isKeyboardEnabled() -> KeyboardButton.SWITCH
        else -> KeyboardButton.TURN_ON
    }

    /** The current step is the active item; the steps before and after it are greyed. */
    fun updateSetupState(state: KeyboardButton) {
        step = state
        val binding = binding ?: return
        listOf(
            KeyboardButton.TURN_ON to binding.kbTurnOnGrammarKeyboard,
            KeyboardButton.SWITCH to binding.kbSwitchToGrammar,
            KeyboardButton.FINISH to binding.kbFinish,
        ).forEach { (button, view) -> if (button == state) view.showActive() else view.showInactive() }
    }

    fun checkKeyboardReady(): Boolean = setupViewModel().isKeyboardEnabled()

    /** Shows the keyboard on the try-it field, so the new mode is seen at once. */
    fun onDarkModeSelected() {
        val binding = binding ?: return
        binding.clExploreKeyboard.show()
        binding.edtExploreKeyboard.requestFocus()
        binding.edtExploreKeyboard.showKeyboard()
    }

    /** The step item's tap: opens the input settings or the keyboard picker. */
    fun handleSetupClick() {
        when (step) {
            KeyboardButton.TURN_ON -> openInputSettings()
            KeyboardButton.SWITCH -> showInputMethodPicker()
            KeyboardButton.FINISH -> {}
        }
    }

    /**
     * Opens the input method settings, checks again on return, and polls meanwhile (on the
     * fragment's scope, so the polling ends with the fragment).
     */
    fun openInputSettings() {
        val context = context ?: return
        openKeyboardSetting(KeyboardSetupFragmentLaunchAction(this)::invoke)
        KeyboardSetupContextLaunchAction(this, context).invoke()
    }

    /** Brings this screen back from the settings once the keyboard is enabled. */
    fun relaunchAfterKeyboardEnabled() {
        val activity = activity ?: return
        viewModel.markPendingBringToFront()
        startActivity(
            Intent(activity, activity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        )
        lifecycleScope.launch { validateKeyboardSetupState() }
    }

    fun showSetupDialog() {
        val dialog = KeyboardNoticeDialogFragment()
        dialog.show(childFragmentManager, KeyboardNoticeDialogFragment::class.java.simpleName)
    }

    fun prepareGuide() {
        val binding = binding ?: return
        binding.flGuideContainer.show()
        if (childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.flGuideContainer.id, KeyboardSetupGuideFragment(), KeyboardSetupGuideFragment.TAG)
                .commitNow()
        }
    }

    private fun closeGuide() {
        childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        binding?.flGuideContainer?.hide()
        lifecycleScope.launch { validateKeyboardSetupState() }
    }

    override fun onGuideOpenKeyboardSettings() = openInputSettings()

    override fun onGuideShowInputMethodPicker() = showInputMethodPicker()

    override fun onGuideFinished() = closeGuide()

    override fun onGuideClosed() = closeGuide()
}
