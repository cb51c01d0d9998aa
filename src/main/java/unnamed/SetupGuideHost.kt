package unnamed

import ai.fenribex.grammargpt.core.ui.dialog.KeyboardKeepContSetupNoticeDialogFragment

/** A screen that hosts the keyboard setup steps and the keep-continue notice's two answers. */
interface SetupGuideHost : KeyboardKeepContSetupNoticeDialogFragment.KeepContSetupNoticeListener {
    fun onContinueDialogClicked()
    fun onLaterDialogClicked()

    override fun onContinue() = onContinueDialogClicked()
    override fun onLater() = onLaterDialogClicked()
}
