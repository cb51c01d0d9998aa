/*
 * Composes an email from the user's prompt through a shared view model, shows the generated text
 * in a result card, and lets the user paste it into the input or generate it again. A call to
 * startRequest stores the prompt on the view model and asks it to generate. Two view-model flows
 * are collected: the generating state drives handleResult, which reports LOADING, ERROR, SUCCESS
 * and SHOW_VIEW through onRequest, and one-off effects drive handleState, which resets daily
 * usage, hides the shimmer, logs the API outcome and records the attempt. The prompt text and a
 * request count are kept on the view model, so refresh can resend the last prompt without new
 * input. Every view access goes through the nullable binding and is skipped when there is no
 * binding.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.email

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.LayoutKeyboardComposeEmailV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AttemptCount
import unnamed.ComposeEffect
import unnamed.EmailComposeUiState
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.KeyboardAnalytics
import unnamed.KeyboardRequestParams
import unnamed.Languages
import unnamed.ResultEffect
import unnamed.applyBackgroundColor
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.logApiErrorDefaults
import unnamed.logApiSuccessDefaults

/**
 * Keyboard panel for the email feature; usage limits and request plumbing come from
 * DailyFreeUsageKeyboard.
 */
class EmailComposerKeyboard constructor(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardComposeEmailV2Binding>(context, attrs) {

    /**
     * The view model is taken on first use; the options panel gets the same instance.
     */
    private val viewModel: EmailComposeKeyboardViewModel by lazy {
        getKoin().get<EmailComposeKeyboardViewModel>()
    }

    var onValidateAndRequest: ((() -> Unit) -> Unit)? = null

    /**
     * The layout is inflated without attaching and then added once through addView, so the binding
     * wraps a view that already belongs to this panel.
     */
    override fun createBinding() = LayoutKeyboardComposeEmailV2Binding.bind(
        LayoutInflater.from(context).inflate(R.layout.layout_keyboard_compose_email_v2, this, false)
            .also { addView(it) }
    )

    override fun onStart() {
        // Clipping to the outline keeps the result content inside the card's rounded shape.
        binding?.cardComposeResult?.clipToOutline = true
        binding?.tvComposeApply?.setOnClickListener { applyResult() }
        binding?.ivComposeRefresh?.setOnClickListener { refresh() }
        applyTheme()
    }

    override fun setupDataObserver() {
        // Both collectors run in coroutineScope, so they stop when that scope ends.
        viewModel.generating?.onEach { handleResult(it) }?.launchIn(coroutineScope)
        viewModel.events?.onEach { handleState(it) }?.launchIn(coroutineScope)
    }

    /**
     * The attempt counter resets only when the text differs from the stored prompt. Sending "Hi"
     * twice keeps the counter from the first send, while sending "Hello" afterwards restarts it at
     * AttemptCount(0, 3). The request count is cleared on every call, whereas refresh raises it.
     */
    override fun startRequest(userInput: String, onRequest: (KeyboardRequestParams) -> Unit) {
        if (userInput != viewModel.pendingPromptText) {
            // A new input starts a fresh attempt counter
            attemptCount = AttemptCount(0, 3)
            viewModel.pendingPromptText = userInput
        }
        viewModel.pendingRequestCount = 0
        super.startRequest(userInput, onRequest)
        trackCompose(userInput)
        viewModel.requestGenerate(userInput)
    }

    /**
     * Colors the card, shimmer, text, apply button and refresh button from the night-mode flag and
     * the primary button and text colors.
     */
    fun applyTheme() {
        val b = binding ?: return
        val night = context.isNightMode()
        val bgColor = context.getPrimaryButtonColor()
        val txtColor = context.getPrimaryTextColor()
        val iconColor = ContextCompat.getColor(context, if (night) R.color.white else R.color.black)
        applyBackgroundColor(bgColor, b.cardComposeResult)
        b.shimmerComposeResult.applyThemeColor(bgColor, night)
        b.tvComposeResultText.setTextColor(txtColor)
        applyBackgroundColor(bgColor, b.tvComposeApply)
        b.tvComposeApply.setTextColor(txtColor)
        applyBackgroundColor(bgColor, b.ivComposeRefresh)
        (b.ivComposeRefresh.getChildAt(0) as? ImageView)?.setColorFilter(iconColor)
        b.composeBorderResult.apply {
            paint.color =
                ContextCompat.getColor(context, if (context.isNightMode()) R.color.white_20 else R.color.black_20)
            // Changing the paint color does not redraw the border by itself, so invalidate is
            // needed.
            invalidate()
        }
    }

    fun loadSavedLanguage() {
        viewModel.loadSavedLanguage()
    }

    /**
     * Replays the current state only while it is loading. This reports LOADING again and scrolls
     * the result back to the top, for example when the panel is shown during a request that is
     * still running.
     */
    fun checkLoading() {
        val state = viewModel.generating.value
        if (state.isLoading) {
            handleResult(state)
        }
    }

    /**
     * Resends the stored prompt with the current options. If no prompt has been stored, nothing is
     * tracked or requested.
     */
    private fun refresh() {
        viewModel.pendingRequestCount++
        viewModel.pendingPromptText?.let { trackCompose(it) }
        viewModel.pendingPromptText?.let { viewModel.requestGenerate(it) }
    }

    private fun applyResult() {
        KeyboardAnalytics.trackTapPaste(KeyboardTabFeature.EMAIL)
        KeyboardAnalytics.trackResultTapApply(
            type = Endpoint.EMAIL,
            isPremiumUser = hasFreeUsage(),
            subAction = null
        )
        // Passes the view model's generated email as text, which is null when nothing has been
        // generated.
        onRequest?.invoke(
            KeyboardRequestParams(
                state = KeyboardRequestState.PASS_RESULT,
                text = viewModel.generated?.toEmailText(),
            )
        )
    }

    fun handleResult(state: EmailComposeUiState) {
        // Loading takes precedence over an error, and an error over a result. A finished state
        // with no error and no result reports nothing.
        when {
            state.isLoading -> {
                binding?.scrollComposeResult?.scrollTo(0, 0)
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.LOADING))
            }

            state.error != null -> {
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.ERROR))
            }

            else -> {
                state.result?.let { result ->
                    binding?.tvComposeResultText?.text = result.toEmailText()
                    // SUCCESS is always sent before SHOW_VIEW for the same result.
                    onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.SUCCESS))
                    onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.SHOW_VIEW))
                }
            }
        }
    }

    private fun handleState(effect: ComposeEffect) {
        when (effect) {
            is ResultEffect -> {
                resetDailyUsage()
                // Posting defers hiding the shimmer until the queued UI work on the border view
                // has run.
                binding?.let { it.composeBorderResult.post { setResultShimmerVisible(false) } }
                logApiSuccessDefaults(
                    usageContext = UsageContext.KEYBOARD, screen = PageScreen.EMAIL,
                    attempt = attemptCount.success, type = Endpoint.EMAIL, usage = effect.usage,
                    isPremium = hasFreeUsage(), content = viewModel.pendingPromptText.orEmpty(),
                )
                recordAttempt(true)
                KeyboardAnalytics.trackResultShown(Endpoint.EMAIL, null, null, null, hasFreeUsage())
            }

            is ErrorEffect -> {
                // An error effect that carries no throwable produces no log, no attempt record and
                // no event.
                effect.throwable?.let { throwable ->
                    val errorKey = ErrorMessageMapper.toErrorKey(throwable, resources)
                    logApiErrorDefaults(
                        context = context,
                        errorKey = errorKey,
                        endpoint = Endpoint.EMAIL,
                        usageContext = UsageContext.KEYBOARD,
                        screen = PageScreen.EMAIL,
                        attempt = attemptCount.failure,
                        throwable = throwable,
                        isPremium = hasFreeUsage(),
                    )
                    recordAttempt(false)
                    Analytics.trackEvent(
                        event = AnalyticsEvent(
                            eventName = "keyboard_error_shown",
                            params = mapOf(
                                "type" to Endpoint.EMAIL.featureValue,
                                "value" to errorKey,
                            )
                        )
                    )
                }
            }

            else -> {} // No Processing
        }
    }

    fun resetState() {
        viewModel.reset()
    }

    /**
     * Sends the prompt with the current tone, length value and language name looked up from the
     * language code. The emoji parameter is always "false".
     */
    fun trackCompose(content: String) {
        val options = viewModel.options.value
        val toneName = options.tone.displayName
        val widthLabel = options.length.value
        val languageName = Languages.findNameByLanguageCode(options.languageCode)
        Analytics.trackEvent(
            event = AnalyticsEvent(
                eventName = "keyboard_email_compose",
                params = mapOf(
                    "content" to content,
                    "tone" to toneName,
                    "length" to widthLabel,
                    "language" to languageName,
                    "emoji" to false.toString(),
                    "is_premium" to hasFreeUsage().toString(),
                )
            )
        )
    }

    fun setResultShimmerVisible(visible: Boolean) {
        // The shimmer and disableView are always shown or hidden together, and GONE also removes
        // them from layout.
        val vis = if (visible) VISIBLE else GONE
        binding?.shimmerComposeResult?.visibility = vis
        binding?.disableView?.visibility = vis
    }
}
