package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import co.solvaza.library.views.BaseApplication
import com.android.gmkeyboard.core.BaseKeyboardIME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IdleInputListener
import unnamed.KeyboardBinder2
import unnamed.SpanUtils
import unnamed.TypefaceStrings
import unnamed.UsageCounter
import unnamed.ViewUtils
import unnamed.appContext

class KeyboardIME : BaseKeyboardIME<LayoutKeyboardBinding>() {
    override fun createBinding(): LayoutKeyboardBinding = LayoutKeyboardBinding.inflate(layoutInflater)

    private fun updateUsage() {
        scope.launch {
            // With no binding set, nothing is updated.
            val localBinding = binding ?: return@launch
            val isPremium = preference.isPremium()
            val topBar = localBinding.keyboardTopBar
            if (isPremium) {
                ViewUtils.hide(topBar.binding.tvFreeTrials)
            } else {
                topBar.showFreeTrials()
            }
            // The span is built on IO and applied back in the launching context.
            val localSpan = withContext(Dispatchers.IO) {
                val freeUsage = preference
                val context = applicationContext
                // Three pieces are joined in order: the free-tries label, the remaining count, and
                // the get-premium label. Only the last uses the typeface with flag true.
                SpanUtils.concat(
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        context.getString(R.string.free_tries)
                    ),
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        UsageCounter.count(freeUsage.freeTrials).toString()
                    ),
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, true),
                        context.getString(R.string.get_premium)
                    )
                )
            }
            localBinding.keyboardTopBar
                .setFreeTrialsValue(localSpan)
            // The count is read again for the second top bar. A count of 3 gives the free-tries
            // string followed by " 3".
            val freeRem = UsageCounter.count(preference.freeTrials)
            val topBarV2 = localBinding.keyboardTopBarV2
            val header = topBarV2.binding.layoutMenu
            val pill = header.ivMenuPremium
            val freeTrialLayout = header.layoutMenuFreeTrial
            val label = header.tvMenuFreeTrial
            // Exactly one of the premium pill and the free-trial layout is visible.
            if (isPremium) {
                ViewUtils.show(pill)
                ViewUtils.hide(freeTrialLayout)
            } else {
                ViewUtils.hide(pill)
                ViewUtils.show(freeTrialLayout)
                label.text =
                    topBarV2.context.getString(R.string.free_tries) + " $freeRem"
            }
            grammarKeyboard?.updatePremium(isPremium)
            paraphraseKeyboard?.updatePremium(isPremium)
            // updatePremiumState runs only when the current state is KeyboardBinder2. It runs in
            // its own coroutine.
            if (stateHolder.state is KeyboardBinder2) {
                scope.launch {
                    updatePremiumState(isPremium)
                }
            }
        }
    }

    /**
     * Starts the keyboard state observer and reloads the remote config
     * */
    private fun CoroutineScope.startInput(isAsCoroutine: Boolean) {
        launch {
            observeKeyboardEnabled(isAsCoroutine)
        }

        launch {
            try {
                // Failures are swallowed so they cannot propagate into the enclosing scope.
                BaseApplication.reloadRemoteConfig(MainApplication.instance)
            } catch (_: Throwable) {
            }
        }
    }

    private suspend fun autoCapitalizeEnabled(): Boolean =
        KeyboardSettingHelper.isAutoCapitalization()

    private suspend fun currentTextBeforeCursor(): String =
        currentInputConnection?.getTextBeforeCursor(2, 0)?.toString().orEmpty()

    private suspend fun applyAutoCapitalize() {
        val auto = withContext(Dispatchers.IO) { autoCapitalizeEnabled() }
        // A shiftState of 2 is handled like a password field, so auto-shift is skipped.
        val isPassword = keyboard?.shiftState == 2 || isPasswordField()
        if (!isPassword && auto) {
            try {
                val before = withContext(Dispatchers.IO) { currentTextBeforeCursor() }
                // Only the last two characters are read. Empty text, or no input connection at
                // all, counts as the start of the field.
                val isStart = before.isEmpty()
                if (isStart) {
                    val current = keyboard
                    // Shift is set only when it is not already 1. updateShiftState still runs when
                    // keyboard is null.
                    if (current == null || current.shiftState != 1) {
                        if (current != null && current.shiftState != 1) {
                            current.shiftState = 1 // shifted
                        }
                        updateShiftState()
                    }
                }
            } catch (_: Exception) {
            }
        }
        // Caps state refreshes whenever auto-capitalization is on, including in password fields.
        if (auto) {
            refreshCapsState()
        }
    }

    /**
     * Releases the speech client when the keyboard window is hidden
     * */
    private fun releaseSpeechClient() {
        val client = voiceManager.speechClient
        if (client != null) {
            // The callback is cleared before streaming stops, so no results arrive after the
            // window is hidden.
            client.callback = null
            client.stopStreaming()
            val grpcClient = client.grpcClient
            grpcClient.channel?.shutdown()
            grpcClient.channel = null
            grpcClient.stub = null
            // The scope is cancelled last, after the channel and stub are released.
            client.scope.cancel()
        }
    }

    /**
     * Publishes the text before the cursor for prediction
     * */
    private suspend fun predictPendingText() {
        val pendingInputValue =
            if (isPasswordField()) "" else getTextBeforeCursor(128)?.toString() ?: ""

        stateFlow.emit(pendingInputValue)
        // The selection notification must run on the main thread.
        withContext(Dispatchers.Main) {
            notifySelectionChanged(0, false)
        }
    }

    /**
     * Fetches the extracted text of the current input connection
     * */
    private suspend fun extractSelection(): ExtractedText? = currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)

    /**
     * Replaces the current word with the suggestion followed by a space
     * */
    private suspend fun replaceWord(
        ic: InputConnection,
        suggestion: String,
        deleteLength: Int,
    ) {
        try {
            ic.beginBatchEdit()
            if (deleteLength > 0) {
                ic.deleteSurroundingText(deleteLength, 0)
            }
            // A trailing space is added and the cursor ends after it.
            ic.commitText("$suggestion ", 1)
            ic.endBatchEdit()
        } catch (_: Exception) {
            try {
                ic.endBatchEdit()
            } catch (_: Throwable) {
            }
            val committed = try {
                if (deleteLength > 0) {
                    ic.deleteSurroundingText(deleteLength, 0)
                }
                ic.commitText("$suggestion ", 1)
                true
            } catch (_: Throwable) {
                false
            }
            // Last resort: commit the suggestion without deleting
            if (!committed) {
                try {
                    ic.commitText("$suggestion ", 1)
                } catch (_: Throwable) {
                }
            }
        }

        // Prediction runs only while the listener is an IdleInputListener.
        if (inputHandler.inputListener is IdleInputListener) predictIfIdle()
    }
}
