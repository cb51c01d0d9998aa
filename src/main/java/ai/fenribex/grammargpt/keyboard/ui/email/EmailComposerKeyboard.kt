/*
 * Provides a keyboard panel that sends a prompt to a shared view model to generate an email, shows
 * the generated text, and lets the user apply or regenerate it. submitInput resets counters and
 * starts a request. setupDataObserver collects two flows. UI state becomes loading, error and
 * result actions sent through onRequest. Completion events consume free usage, animate the border
 * and log analytics. Refresh clicks go through onValidateAndRequest, which the host sets; while it
 * is null, refresh does nothing.
 */
package ai.fenribex.grammargpt.keyboard.ui.email

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.LayoutKeyboardComposeEmailV2Binding
import ai.fenribex.grammargpt.ext.applyBackgroundColor
import ai.fenribex.grammargpt.models.EmailLanguageOptions
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent

import unnamed.Analytics
import unnamed.AnalyticsLogger
import unnamed.CompletionStatus
import unnamed.ComposeEvent
import unnamed.ComposeUiState
import unnamed.ErrorMessages
import unnamed.RequestAction
import unnamed.getTextColor
import unnamed.getWindowBackgroundColor
import unnamed.isDarkModeOn

class EmailComposerKeyboard(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardComposeEmailV2Binding>(context, attrs), KoinComponent {

    /**
     * Resolved from the Koin scope named "keyboard_ime_scope" on first access, so that scope must
     * already exist by then.
     */
    private val viewModel: EmailComposeKeyboardViewModel by lazy {
        getKoin().getScope("keyboard_ime_scope").get()
    }

    fun loadLanguage() = viewModel.loadSavedLanguage()

    override fun inflateBinding() = LayoutKeyboardComposeEmailV2Binding.inflate(LayoutInflater.from(context), this, true)

    override fun prepareLayout() {
        // Makes the result card clip its children to its outline shape.
        binding?.cardComposeResult?.clipToOutline = true
        binding?.apply {
            tvComposeApply.setOnClickListener { onApplyClick(it) }
            ivComposeRefresh.setOnClickListener { onRefreshClick(it) }
        }
        applyTheme()
    }

    override fun submitInput(userInput: String, onRequest: (RequestAction) -> Unit) {
        // The attempt count resets only when the prompt changes. Sending "Hi" twice keeps counting
        // attempts, while sending "Hello" afterwards starts over. The refresh count resets on
        // every submit.
        if (userInput != viewModel.lastAttemptInput) {
            resetAttemptCount()
            viewModel.lastAttemptInput = userInput
        }
        viewModel.resetRefreshCount()
        super.submitInput(userInput, onRequest)
        // Tracking runs before the request, so it logs the options as they are at submit time.
        trackPrompt(userInput)
        viewModel.requestGenerate(userInput)
    }

    override fun setupDataObserver() {
        // Both collectors run in coroutineScope and stop with it.
        viewModel.uiState?.onEach { renderState(it) }?.launchIn(coroutineScope)
        viewModel.completionEvent?.onEach { handleEvent(it) }?.launchIn(coroutineScope)
    }

    private fun refreshWithPrompt() {
        // Bumps the refresh count and logs the stored prompt, if one exists, before asking the
        // view model to regenerate.
        viewModel.increaseRefreshCount()
        viewModel.prompt?.let { trackPrompt(it) }
        viewModel.refresh()
    }

    // Forwards the loading, error and result states to the keyboard host.
    private fun renderState(state: ComposeUiState) {
        // Branch order sets priority: loading beats error, and error beats result. A state with
        // none of them reports nothing.
        when {
            state.isLoading -> {
                // Scrolls back to the top so the next result is shown from its start.
                binding?.scrollComposeResult?.scrollTo(0, 0)
                onRequest?.invoke(RequestAction.RequestActionFactory.requestLoading())
            }
            state.error != null -> {
                onRequest?.invoke(RequestAction.RequestActionFactory.requestFailed())
            }
            state.result != null -> {
                binding?.tvComposeResultText?.text = state.result.text
                onRequest?.invoke(RequestAction.RequestActionFactory.resultReady())
                // resultReady is sent before requestFinished, in that order.
                onRequest?.invoke(RequestAction.RequestActionFactory.requestFinished())
            }
        }
    }

    // Re-renders the current state only while a request is still loading.
    fun refreshState() {
        val state = viewModel.uiState.value
        // Only the loading state is replayed, so an error or result is not reported to the host a
        // second time.
        if (state.isLoading) renderState(state)
    }

    fun resetComposer() = viewModel.reset()

    private fun trackPrompt(prompt: String) {
        // Reads tone, purpose and language from the current options state; the language code is
        // turned into its display name.
        val optionsState = viewModel.optionsUiState.value
        Analytics.logGenerateRequest(
            prompt,
            optionsState.tone.displayName,
            optionsState.purpose.verbValue,
            EmailLanguageOptions.getLanguageNameByCode(optionsState.languageCode),
            false,
            freeUsageEnabled,
        )
    }

    private fun onApplyClick(view: View) {
        Analytics.logTabFeature(KeyboardTabFeature.EMAIL)
        Analytics.logApplyResult(Endpoint.EMAIL, freeUsageEnabled)
        // Applies the view model's current result text, which is null if nothing has been
        // generated.
        onRequest?.invoke(RequestAction.RequestActionFactory.applyText(viewModel.result?.text))
    }

    private fun onRefreshClick(view: View) {
        // The refresh runs only if the host callback invokes the lambda it receives.
        onValidateAndRequest?.invoke { refreshWithPrompt() }
    }

    override fun onPremiumGranted() = Unit

    override fun applyTheme() {
        val viewBinding = binding ?: return

        val isDarkMod = context.isDarkModeOn()
        val backgroundColor = context.getWindowBackgroundColor()
        val textColor = context.getTextColor()
        // The icon tint is white in dark mode and black otherwise.
        val iconColor = ContextCompat.getColor(context, if (isDarkMod) R.color.white else R.color.black)

        viewBinding.cardComposeResult.applyBackgroundColor(backgroundColor)
        viewBinding.shimmerComposeResult.updateColors(backgroundColor, isDarkMod)
        viewBinding.tvComposeResultText.setTextColor(textColor)
        viewBinding.tvComposeApply.applyBackgroundColor(backgroundColor)
        viewBinding.tvComposeApply.setTextColor(textColor)
        viewBinding.ivComposeRefresh.applyBackgroundColor(backgroundColor)
        (viewBinding.ivComposeRefresh.getChildAt(0) as? ImageView)?.setColorFilter(iconColor)
        viewBinding.composeBorderResult.refreshColors()
    }

    fun setResultShimmerVisible(visible: Boolean) {
        // GONE keeps the hidden shimmer from taking layout space. disableView shares the same
        // visibility, so it shows and hides together with the shimmer.
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding?.shimmerComposeResult?.visibility = visibility
        binding?.disableView?.visibility = visibility
    }

    private fun handleEvent(event: ComposeEvent) {
        when (event) {
            is ComposeEvent.ComposeEventSuccess -> {
                when (event.status) {
                    is CompletionStatus.GenerateSuccess -> {
                        val usage = event.status.usage
                        // A successful generation consumes free usage. Usage is logged with the
                        // current success count before recordAttempt(true) records this attempt.
                        consumeFreeUsage()
                        // post queues the animation on the view's UI thread instead of running it
                        // during event handling.
                        binding?.composeBorderResult?.post { startBorderAnimation() }
                        AnalyticsLogger.logUsageSuccess(
                            usageContext = UsageContext.KEYBOARD,
                            pageScreen = PageScreen.EMAIL,
                            attemptSuccess = attemptCount.success,
                            endpoint = Endpoint.EMAIL,
                            usage = usage,
                            isFreeUsage = freeUsageEnabled,
                            prompt = viewModel.prompt.orEmpty(),
                        )
                        recordAttempt(true)
                        Analytics.logGenerateSuccess(Endpoint.EMAIL, freeUsageEnabled)
                    }
                    is CompletionStatus.GenerateFailure -> Unit
                }
            }

            is ComposeEvent.ComposeEventFailure -> {
                // A failure without a throwable logs nothing and records no attempt.
                event.error?.let { throwable ->
                    val errorMessage = ErrorMessages.getMessage(throwable, resources)
                    AnalyticsLogger.logUsageError(
                        context = context,
                        message = errorMessage,
                        endpoint = Endpoint.EMAIL,
                        usageContext = UsageContext.KEYBOARD,
                        pageScreen = PageScreen.EMAIL,
                        attemptError = attemptCount.error,
                        exception = throwable,
                        isFreeUsage = freeUsageEnabled,
                    )
                    recordAttempt(false)
                    Analytics.logGenerateError(Endpoint.EMAIL, errorMessage)
                }
            }
        }
    }

    private fun startBorderAnimation() {
        binding?.composeBorderResult?.animateBorder()
    }

    /**
     * Host-supplied gate that receives the refresh action and decides whether to run it; it is
     * null until the host assigns it.
     */
    var onValidateAndRequest: ((() -> Unit) -> Unit)? = null
}
