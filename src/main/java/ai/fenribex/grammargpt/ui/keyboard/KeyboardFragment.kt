/*
 * Runs the keyboard setup and settings screen for a custom input method. It walks the user from
 * enabling the keyboard, to selecting it, to a finished state, and offers dark-mode, height,
 * space-period and haptic options, each able to trigger a live preview by focusing a text field.
 * setupView wires everything: it records the initial enabled state, registers a vibrate-permission
 * launcher, and installs a decor-view insets listener that swaps the bottom setup panel for a
 * close button while the soft keyboard is visible. step holds the current stage, recomputed from
 * KeyboardStatus, and validateToPreview allows a preview only at FINISH. Preview on/off is sent to
 * the host activity as a fragment result, and KeyboardSettingHelper's foreground flag is set in
 * onResume and cleared in onDestroyView.
 */
package ai.fenribex.grammargpt.ui.keyboard

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentKeyboardBinding
import ai.fenribex.grammargpt.ext.delayed
import ai.fenribex.grammargpt.ext.navigateBack
import ai.fenribex.grammargpt.keyboard.KeyboardSettingHelper
import ai.fenribex.grammargpt.models.isUsingNewHeaderNavigation
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.keyboard.adapter.DarkModeSettingAdapter
import ai.fenribex.grammargpt.ui.keyboard.dialog.KeyboardNoticeDialogFragment
import ai.fenribex.grammargpt.ui.keyboard.dialog.KeyboardRequireSetupNoticeDialogFragment
import ai.fenribex.grammargpt.ui.keyboard.items.KeyboardButton
import ai.fenribex.grammargpt.ui.keyboard.items.KeyboardDarkMode
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import ai.fenribex.grammargpt.views.MainHeaderViewType
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import co.solvaza.library.extension.hideSoftInput
import co.solvaza.library.extension.showSoftInput
import co.solvaza.library.extension.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertDialogFactory
import unnamed.DarkModeHelper
import unnamed.KeyboardStatus
import unnamed.KeyboardTracking
import android.util.Log
import unnamed.MainHeaderViewListener
import unnamed.PageTracker
import unnamed.collapse
import unnamed.hide
import unnamed.hideAll
import unnamed.show
import unnamed.showAll

class KeyboardFragment : InputMethodFragment<FragmentKeyboardBinding>(
    FragmentKeyboardBinding::class.java
) {
    companion object {
        /**
         * Delay in milliseconds before launching the vibrate permission request and before
         * applying the stored haptic state to its switch.
         */
        const val TIME_DELAY_UI: Long = 200
    }

    /**
     * Returns only permissions that are not yet granted, so at most VIBRATE; an empty array means
     * nothing is missing, which permissionListener relies on.
     */
    override fun permissionNeeded(context: Context): Array<String> {
        val permList = ArrayList<String>()
        // Vibrate
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.VIBRATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permList.add(Manifest.permission.VIBRATE)
        }
        return permList.toTypedArray()
    }

    private val viewModel: KeyboardViewModel by viewModel()
    /**
     * Set in setupView to report whether every needed permission is granted; while still null,
     * requestHapticFeedback reads null == false as false and treats the permission as present.
     */
    private var permissionListener: (() -> Boolean)? = null
    private var requestVibratePermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var alertPermissionDialog: AlertDialog? = null
    /**
     * Starts at TURN_ON and is replaced by updateBottomKeyboardConfigView from the live keyboard
     * status.
     */
    private var step: KeyboardButton = KeyboardButton.TURN_ON
    /**
     * Last known enabled status, compared after the input method picker closes so tracking fires
     * only on a real change.
     */
    private var isMethodInputActive = false
    private var darkModeAdapter: DarkModeSettingAdapter? = null
    private var heightModeAdapter: DarkModeSettingAdapter? = null
    private var isKeyboardPreview = false
    private var keyboardNoticeDialog: KeyboardNoticeDialogFragment? = null
    private var keyboardRequireSetupNoticeDialog: KeyboardRequireSetupNoticeDialogFragment? = null
    /**
     * Set by showKeyboard before it hides and re-shows the soft input, so the insets "hidden"
     * event in between does not tear down the preview; cleared once the IME is reported visible.
     */
    private var isRequestPreviewKeyboard = false

    /**
     * Builds the dialog once and reuses it, and returns early if it is already on screen, so
     * repeated permanent denials never stack dialogs.
     */
    fun alertDialogRequestPermission() {
        val context = context ?: return
        if (alertPermissionDialog?.isShowing == true) return
        if (alertPermissionDialog == null) {
            alertPermissionDialog = AlertDialogFactory.createPermissionDialog(context)
        }
        alertPermissionDialog?.show()
    }

    /**
     * A stored value of 1 means on; any other value, or any exception such as a missing setting,
     * yields false.
     */
    private fun isSystemSettingEnableHapticTurnOn(): Boolean {
        return try {
            val hapticFeedbackEnabled =
                Settings.System.getInt(requireContext().contentResolver, "haptic_feedback_enabled")
            hapticFeedbackEnabled == 1
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Without the force flag this does nothing while a preview request is pending; onDestroyView
     * and the close button pass true to hide unconditionally, then restore the setup panel and
     * tell the host the preview is off.
     */
    private fun onHidePreview(isShouldHidePreview: Boolean = false) {
        if (isRequestPreviewKeyboard.not() || isShouldHidePreview) {
            hideKeyboard()
            lifecycleScope.launch {
                showOrHideBottomKeyboardConfigView(true)
                activity?.supportFragmentManager?.setFragmentResult(
                    "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
                    bundleOf(
                        "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to false
                    )
                )
            }
        }
    }

    private fun hideKeyboard() {
        viewbinding?.tvSetting?.let { input ->
            input.hideSoftInput()
        }
    }

    /**
     * Advances the setup by stage: TURN_ON opens the system keyboard settings and refreshes the
     * panel in the callback, SWITCH opens the picker, and FINISH has nothing left to do.
     */
    private fun onNextStep() {
        when (step) {
            KeyboardButton.TURN_ON -> {
                KeyboardTracking.startSetup()
                openKeyboardSetting {
                    updateBottomKeyboardConfigView()
                }
                KeyboardTracking.endSetup()
            }

            KeyboardButton.SWITCH -> {
                showInputMethodPicker()
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Acts only while the view exists; shows the keyboard, then tells the host activity through a
     * fragment result that a preview is on.
     */
    fun onPreviewKeyboard() {
        if (viewbinding != null) {
            showKeyboard()
            activity?.supportFragmentManager?.setFragmentResult(
                "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
                bundleOf(
                    "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to true
                )
            )
        }
    }

    /**
     * When the permission is missing and haptics are currently off, asks for the permission after
     * TIME_DELAY_UI and returns without saving isOn; the launcher result then sets the switch and
     * setting. If the permission is granted, or haptics are already on, isOn is saved directly.
     */
    private fun requestHapticFeedback(isOn: Boolean) {
        val context = context ?: return
        val isNotPermitted = permissionListener?.invoke() == false
        if (isNotPermitted && !KeyboardSettingHelper.isHapticEnabled()) {
            lifecycleScope.launch {
                delay(TIME_DELAY_UI)
                try {
                    requestVibratePermissionLauncher?.launch(permissionNeeded(context))
                } catch (e: Exception) {
                }
            }
            return
        }
        KeyboardSettingHelper.setHapticEnabled(isOn)
    }

    /**
     * Wraps the picker with a callback that refreshes the setup panel and reports the enabled
     * status only when it differs from isMethodInputActive.
     */
    private fun showInputMethodPicker() {
        showInputMethodPicker {
            updateBottomKeyboardConfigView()
            val nowActive = KeyboardStatus.isEnabled(applicationContext())
            if (nowActive != isMethodInputActive) {
                KeyboardTracking.trackMethodInput(nowActive)
                isMethodInputActive = nowActive // update the state
            }
        }
    }

    /**
     * Focuses the hidden text field, hides the soft input, and shows it again after 700 ms so the
     * keyboard reappears with current settings.
     */
    private fun showKeyboard() {
        isRequestPreviewKeyboard = true
        viewbinding?.let {
            it.tvSetting.apply {
                requestFocus()
                hideSoftInput()

                delayed(700) {
                    showSoftInput()
                }
            }
        }
    }

    /**
     * Shows or hides the whole setup panel as one group; the "using keyboard" row and switch
     * appear only when showing at FINISH, with the action button collapsed, and are hidden in
     * every other case.
     */
    private fun showOrHideBottomKeyboardConfigView(isShouldShow: Boolean) {
        viewbinding?.let {
            listOf(
                it.viewBackgroundBottomKeyboard,
                it.viewDot1,
                it.viewDot2,
                it.viewDot3,
                it.tvSetupYourKeyboard,
                it.tvBringThisApp,
                it.tvFeelWorried,
                it.viewActionKeyboard
            ).forEach {
                if (isShouldShow) {
                    it.show()
                } else {
                    it.hide()
                }
            }

            // Mirrors the FINISH layout of updateBottomKeyboardConfigView so restoring the panel
            // after a preview keeps the finished-state look.
            if (step == KeyboardButton.FINISH && isShouldShow) {
                it.viewActionKeyboard.collapse()
                listOf(it.tvUsingGrammarKeyboard, it.viewSwitch).showAll()
            } else {
                listOf(it.tvUsingGrammarKeyboard, it.viewSwitch).hideAll()
            }
        }
    }

    /**
     * Enabled is checked before selected, so a keyboard reported enabled maps to FINISH whatever
     * isSelected returns; for example enabled false and selected true gives SWITCH, and both false
     * gives TURN_ON.
     */
    private fun updateBottomKeyboardConfigView() {
        val context = context ?: return
        step = when {
            KeyboardStatus.isEnabled(context) -> KeyboardButton.FINISH
            KeyboardStatus.isSelected(context) -> KeyboardButton.SWITCH
            else -> KeyboardButton.TURN_ON
        }

        viewbinding?.apply {
            when (step) {
                KeyboardButton.TURN_ON -> {
                    viewActionKeyboard.show()
                    tvActionKeyboard.setText(getString(R.string.text_turn_on_grammar_keyboard))
                    listOf(tvUsingGrammarKeyboard, viewSwitch).hideAll()
                }

                KeyboardButton.SWITCH -> {
                    viewActionKeyboard.show()
                    tvActionKeyboard.setText(getString(R.string.text_switch_to_grammar_keyboard))
                    listOf(tvUsingGrammarKeyboard, viewSwitch).hideAll()
                }

                KeyboardButton.FINISH -> {
                    // When isKeyboardPreview is true this return leaves the whole method, so the
                    // FINISH layout and updateDotView are both skipped.
                    if (isKeyboardPreview) {
                        return
                    }
                    viewActionKeyboard.collapse()
                    listOf(tvUsingGrammarKeyboard, viewSwitch).showAll()
                }
            }
        }

        updateDotView(step)
    }

    /**
     * Dots map to stages in reverse order, with viewDot3 for TURN_ON and viewDot1 for FINISH; the
     * one matching buttonStep gets the selected drawable and the other two get the unselected one.
     */
    private fun updateDotView(buttonStep: KeyboardButton) {
        viewbinding?.apply {
            mapOf(
                KeyboardButton.TURN_ON to viewDot3,
                KeyboardButton.SWITCH to viewDot2,
                KeyboardButton.FINISH to viewDot1
            ).forEach { (button, view) ->
                val resId = if (buttonStep == button) {
                    R.drawable.ic_dot_green_selected
                } else {
                    R.drawable.ic_dot_green_unselected
                }
                view.setBackgroundResource(resId)
            }
        }
    }

    /**
     * Uses the new header only when the activity is a MainActivity whose config says so; any other
     * activity or a null config falls back to the old header.
     */
    private fun updateViewByUiConfig() {
        val isUsingNewHeader =
            ((activity as? MainActivity)?.uiScreenConfig)?.isUsingNewHeaderNavigation() == true
        viewbinding?.let {
            if (isUsingNewHeader) {
                it.headerViewV1.hide()
                it.headerViewV2.show()
                it.headerViewV2.setViewType(MainHeaderViewType.KEYBOARD)
                it.headerViewV2.setBackground(R.color.color_background_primary)
                it.headerViewV2.setMainHeaderViewListener(object : MainHeaderViewListener {
                    override fun onBack() {
                        navigateBack()
                    }
                })
            } else {
                it.headerViewV1.show()
                it.headerViewV2.hide()
            }
        }
    }

    /**
     * Returns true only at FINISH. Otherwise it shows the setup notice, whose action runs
     * onNextStep, and returns false; the isAdded check keeps a second tap from stacking another
     * notice.
     */
    fun validateToPreview(): Boolean {
        if (step != KeyboardButton.FINISH) {
            if (keyboardRequireSetupNoticeDialog?.isAdded == true) {
                return false
            }
            keyboardRequireSetupNoticeDialog = KeyboardRequireSetupNoticeDialogFragment {
                onNextStep()
            }
            keyboardRequireSetupNoticeDialog?.show(
                childFragmentManager, KeyboardNoticeDialogFragment::class.java.simpleName
            )
            return false
        }
        return true
    }

    /**
     * Removes the insets listener first so a late insets event cannot touch the view being
     * destroyed, then forces the preview closed.
     */
    override fun onDestroyView() {
        activity?.window?.decorView?.let { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        }
        onHidePreview(true)
        KeyboardSettingHelper.setForeground(false)
        super.onDestroyView()
    }

    override fun onResume() {
        KeyboardSettingHelper.setForeground(true)
        super.onResume()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        val context = context ?: return
        PageTracker.track(PageScreen.KEYBOARD)
        updateViewByUiConfig()

        isMethodInputActive = KeyboardStatus.isEnabled(context) // first time
        KeyboardTracking.trackInitialMethodInput(isMethodInputActive)

        // Captures the setup context; requestHapticFeedback calls this to decide whether it must
        // request the vibrate permission.
        permissionListener = {
            permissionNeeded(context).isEmpty()
        }

        // A grant turns the switch and setting on, a denial turns both off and shows a toast, and
        // a permanent denial opens the settings-permission dialog.
        requestVibratePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
                handlePermissions(map, onHandlePermissionGranted = {
                    viewbinding?.switchHapticFeedback?.setChecked(true)
                    KeyboardSettingHelper.setHapticEnabled(true)
                }, onHandlePermissionDenied = {
                    viewbinding?.switchHapticFeedback?.setChecked(false)
                    KeyboardSettingHelper.setHapticEnabled(false)
                    context.showToast(getString(R.string.vibrate_is_denied))
                }, handlePermissionIsDeniedPermanently = {
                    alertDialogRequestPermission()
                })
            }

        viewbinding?.apply {
            activity?.window?.decorView?.let { decorView ->
                ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    Log.d("LOG_IME", "imeVisible: $imeVisible")
                    // When the keyboard becomes visible the close button replaces the setup panel,
                    // and the request flag is cleared so the next hide event restores the panel.
                    if (imeVisible) {
                        ivClose.show()
                        showOrHideBottomKeyboardConfigView(false)
                        isRequestPreviewKeyboard = false
                    } else {
                        ivClose.hide()
                        onHidePreview()
                    }
                    // Returns the insets unchanged so the window's normal inset handling still
                    // runs.
                    insets
                }
            }

            // One decoration for three columns with equal horizontal and vertical spacing, shared
            // by both grids.
            val spacing = resources.getDimensionPixelSize(R.dimen.space_8)
            val itemDecoration =
                GridSpacingItemDecoration(3, spacing, spacing, false)
            rvDarkMode.apply {
                // System mode is checked first, so a system-following setting shows SYSTEM even
                // when dark mode is currently active.
                val darkMode =
                    if (DarkModeHelper.isSystemMode(context)) {
                        KeyboardDarkMode.SYSTEM
                    } else if (DarkModeHelper.isDarkOn(context)) {
                        KeyboardDarkMode.ON
                    } else {
                        KeyboardDarkMode.OFF
                    }

                val darkModeTitles = KeyboardDarkMode.entries.map {
                    KeyboardDarkMode.toTitle(context, it)
                }
                val selectedTitle = KeyboardDarkMode.toTitle(context, darkMode)
                val adapter = DarkModeSettingAdapter(
                    titles = darkModeTitles, selectedTitle = selectedTitle
                )
                // The chosen dark mode is saved before validateToPreview runs, so the setting
                // changes even when the preview is refused and the setup notice appears.
                adapter.setListener {
                    val darkModeItem = KeyboardDarkMode.fromTitle(it)
                    when (darkModeItem) {
                        KeyboardDarkMode.SYSTEM -> {
                            DarkModeHelper.setSystemMode(context)
                        }

                        KeyboardDarkMode.OFF, KeyboardDarkMode.ON -> {
                            DarkModeHelper.setDarkMode(context, darkModeItem == KeyboardDarkMode.ON)
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                    val isValidateToPreview = validateToPreview()
                    if (isValidateToPreview) {
                        lifecycleScope.launch {
                            onPreviewKeyboard()
                        }
                    }
                }
                darkModeAdapter = adapter
                layoutManager = GridLayoutManager(context, 3)
                setAdapter(darkModeAdapter)
                // The count check keeps the decoration from stacking if setupView runs again on
                // the same RecyclerView.
                if (itemDecorationCount == 0) {
                    addItemDecoration(itemDecoration)
                }
            }

            rvKeyboardHeight.apply {
                val keyboardHeight = viewModel.getKeyboardHeight()
                val heightModeTitles = KeyboardHeightMode.entries.map {
                    KeyboardHeightMode.toTitle(context, it)
                }
                val selectedTitle = KeyboardHeightMode.toTitle(context, keyboardHeight)
                val adapter =
                    DarkModeSettingAdapter(titles = heightModeTitles, selectedTitle = selectedTitle)
                // Unlike the dark-mode grid, the new height is saved only when preview is allowed,
                // so before FINISH a tap shows the setup notice and changes nothing.
                adapter.setListener {
                    val isValidateToPreview = validateToPreview()
                    if (isValidateToPreview) {
                        val newHeight = KeyboardHeightMode.fromTitle(it)
                        viewModel.updateKeyboardHeight(newHeight)
                        onPreviewKeyboard()
                    }
                }
                heightModeAdapter = adapter
                layoutManager = GridLayoutManager(context, 3)
                setAdapter(heightModeAdapter)
                if (itemDecorationCount == 0) {
                    addItemDecoration(itemDecoration)
                }
            }

            // Underlined link that opens the keyboard notice dialog.
            tvFeelWorried.apply {
                paint.isUnderlineText = true
                setOnClickListener {
                    keyboardNoticeDialog = KeyboardNoticeDialogFragment()
                    if (keyboardNoticeDialog?.dialog?.isShowing == true) {
                        return@setOnClickListener
                    }
                    keyboardNoticeDialog?.show(
                        childFragmentManager, KeyboardNoticeDialogFragment::class.java.simpleName
                    )
                }
            }

            tvActionKeyboard.setOnClickListener {
                onNextStep()
            }

            // Opens the picker from the finished-state row and records the switch tap.
            viewSwitch.setOnClickListener {
                showInputMethodPicker()
                KeyboardTracking.trackSwitchKeyboard()
            }

            ivClose.setOnClickListener {
                onHidePreview(true)
            }

            // handle switch space
            switchSpacePeriod.apply {
                // The stored value is applied before the listener is attached, so setting the
                // initial state does not write it back.
                isChecked = KeyboardSettingHelper.isSpacePeriodEnabled()
                setOnCheckedChangeListener { _, checked ->
                    KeyboardSettingHelper.setSpacePeriod(checked)
                }
            }

            // handle switch haptic feedback
            switchHapticFeedback.apply {
                // On first open the haptic setting is seeded from the system haptic feedback
                // setting.
                if (viewModel.isFirstOpen) {
                    val isSystemSettingEnableHapticTurnOn = isSystemSettingEnableHapticTurnOn()
                    KeyboardSettingHelper.setHapticEnabled(isSystemSettingEnableHapticTurnOn)
                }
                // Runs after the listener below is already attached, so if the stored value
                // differs from the switch's current state, this assignment goes through
                // requestHapticFeedback.
                postDelayed({
                    isChecked = KeyboardSettingHelper.isHapticEnabled()
                }, TIME_DELAY_UI)

                setOnCheckedChangeListener { _, checked ->
                    requestHapticFeedback(checked)
                }
            }
            updateBottomKeyboardConfigView()
        }
        updateBottomKeyboardConfigView()
    }
}
