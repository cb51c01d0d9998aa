/*
 * Rewrites the text the user typed into a longer or shorter version, using a chosen level and
 * tone, and shows the result so it can be pasted back. initViews fills the level and tone grids
 * and sets their defaults in the view model. The Expand and Shorten buttons go through
 * submitRequest, which checks purchase status or remaining free uses before sendRequest builds the
 * request. setupDataObserver collects the view model's loading, error and result flows and drives
 * setMessageState, which switches between the two-button layout and the result view and records
 * the state. applyResultStyle replays that recorded state whenever the panel becomes visible
 * again.
 */
package ai.fenribex.grammargpt.keyboard.ui.expand_shorten

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.KeyboardExpandShortenBinding
import ai.fenribex.grammargpt.keyboard.ui.expand_shorten.adapter.KeyboardModificationAdapter
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.ExpandShortenPart
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.MessageState
import ai.fenribex.grammargpt.ui.expand_shorten.ExpandShortenRequestType
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import java.util.Locale

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.inject

import unnamed.ActionButtonConfig
import unnamed.Billing
import unnamed.EventTracker
import unnamed.ExpandShortenViewModel
import unnamed.KeyboardAction
import unnamed.KeyboardTracker
import unnamed.ModificationConfig
import unnamed.applyBackgroundColor
import unnamed.getButtonTextColor
import unnamed.getErrorMessage
import unnamed.getResponseContent
import unnamed.getResultBackgroundColor
import unnamed.getResultTextColor
import unnamed.gone
import unnamed.hideAll
import unnamed.isDarkMode
import unnamed.visible

class ExpandShortenKeyboard(
    context: Context,
    attrs: AttributeSet?
) : DailyFreeUsageKeyboard<KeyboardExpandShortenBinding>(context, attrs) {

    /**
     * Resolved lazily through Koin on first access.
     */
    private val viewModel: ExpandShortenViewModel by inject()

    /**
     * Both adapters are kept so applyResultStyle can refresh them; they stay null until initViews
     * has run.
     */
    private var levelAdapter: KeyboardModificationAdapter? = null
    private var toneAdapter: KeyboardModificationAdapter? = null

    /**
     * Set by sendRequest and null until the first request. While null, PROCESSING shows both
     * buttons enabled with no spinner, and usage tracking falls back to Endpoint.EXPAND.
     */
    private var requestType: ExpandShortenRequestType? = null

    /**
     * Content of the last shown result; the paste button reads it at click time, not at bind time.
     */
    private var resultText = ""
    /**
     * Last state passed to setMessageState, kept so applyResultStyle can rebuild the same layout.
     */
    private var messageState: MessageState = MessageState.INIT

    /**
     * For example, a user who has not purchased and has freeUsage 0 gets no request at all, only
     * the paywall or login dialog.
     */
    fun submitRequest(requestType: ExpandShortenRequestType) {
        if (isPurchased() || freeUsage > 0) {
            sendRequest(requestType)
        } else {
            if (Billing.isDirectPurchase) {
                showPaywallDialog()
            } else {
                showLoginDialog()
            }
        }
    }

    /**
     * Runs on every new input, so it clears and hides the old result, restores the buttons and
     * tone grid, and resets the view model's level and tone to their defaults.
     */
    override fun initViews() {
        binding?.let {
            applyResultStyle()

            setMessageState(MessageState.INIT)

            it.tvResult.gone()
            it.tvResult.text = ""
            it.layoutTone.visible()

            // config level and tone adapters
            val spacing = resources.getDimensionPixelSize(R.dimen.space_8)
            // Three columns with equal spacing; one decoration instance is shared by both grids.
            val itemDecoration = GridSpacingItemDecoration(3, spacing, spacing, true)
            // initViews runs repeatedly, and adding the decoration again would stack the spacing.
            if (it.rcvLevel.itemDecorationCount == 0) {
                it.rcvLevel.addItemDecoration(itemDecoration)
            }
            it.rcvLevel.layoutManager = GridLayoutManager(it.rcvLevel.context, 3)
            // Titles that are null are dropped. With an empty list the view model level becomes
            // null and the adapter starts with an empty selection.
            val levelList =
                ModificationConfig.getLevelModifications().mapNotNull { item -> item.title }
            viewModel.setLevel(levelList.getOrNull(0))
            levelAdapter = KeyboardModificationAdapter(
                levelList,
                levelList.firstOrNull().orEmpty()
            ).also { adapter ->
                adapter.setListener { item ->
                    viewModel.setLevel(item)
                }
            }
            it.rcvLevel.adapter = levelAdapter

            if (it.rcvTone.itemDecorationCount == 0) {
                it.rcvTone.addItemDecoration(itemDecoration)
            }
            it.rcvTone.layoutManager = GridLayoutManager(it.rcvTone.context, 3)
            val toneList = ModificationConfig.getTones()
            // The second tone is the default. With fewer than two tones the view model gets null
            // and the adapter gets an empty selection.
            val defaultTone = toneList.getOrNull(1)
            viewModel.setTone(defaultTone)
            toneAdapter = KeyboardModificationAdapter(
                toneList,
                defaultTone.orEmpty()
            ).also { adapter ->
                adapter.setListener { item ->
                    viewModel.setTone(item)
                }
            }
            it.rcvTone.adapter = toneAdapter
        }
    }

    /**
     * The base class handles the input first, then the host is asked to open the panel before the
     * views are reset.
     */
    override fun sendUserInput(userInput: String, onRequest: (KeyboardAction) -> Unit) {
        super.sendUserInput(userInput, onRequest)
        onRequest(KeyboardAction.open())
        initViews()
    }

    /**
     * Each flow is collected in coroutineScope; a null flow is skipped by the safe calls.
     */
    override fun setupDataObserver() {
        viewModel.loadingFlow()?.onEach {
            // Only true is acted on; loading is switched off by the error and result handlers
            // instead.
            if (it) {
                // Without a binding the state is neither shown nor recorded, but the loading flag
                // is still set.
                if (binding != null) {
                    setMessageState(MessageState.PROCESSING)
                }
                setLoading(true)
            }
        }?.launchIn(coroutineScope)

        viewModel.errorFlow()?.onEach { exception ->
            exception?.let {
                EventTracker.trackError(
                    context,
                    getErrorMessage(it, resources),
                    Endpoint.EXPAND,
                    UsageContext.KEYBOARD,
                    PageScreen.MODIFY,
                    exception = it,
                    isPro = isPurchased()
                )
                if (binding != null) {
                    setMessageState(MessageState.INIT)
                }
                setLoading(false)
            }
        }?.launchIn(coroutineScope)

        viewModel.resultFlow()?.onEach { value ->
            if (value != null) {
                // Missing or empty content is ignored, so neither the result view nor the loading
                // state changes.
                val content = getResponseContent(value).orEmpty()
                if (content.isNotEmpty()) {
                    // Usage is tracked, the free count updated and the result saved only while
                    // shouldCountUsage is true; resetCountUsage follows in the same branch.
                    if (viewModel.shouldCountUsage()) {
                        EventTracker.trackUsage(
                            UsageContext.KEYBOARD,
                            PageScreen.MODIFY,
                            endpoint = requestType?.let { type -> toEndpoint(type) } ?: Endpoint.EXPAND,
                            usage = value.usage,
                            isPro = isPurchased()
                        )
                        updateFreeUsageCount()
                        viewModel.saveResult(content)
                        viewModel.resetCountUsage()
                    }
                    showResult(content)
                    setLoading(false)
                }
            }
        }?.launchIn(coroutineScope)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reapplies colors and icons each time the panel is shown, so a dark-mode switch is picked
        // up.
        if (visibility == VISIBLE) {
            applyResultStyle()
        }
    }

    private fun sendRequest(requestType: ExpandShortenRequestType) {
        // Stored before the request starts so the PROCESSING state can tell which button shows the
        // spinner.
        this.requestType = requestType
        viewModel.requestModification(
            buildPart(),
            EndpointConfigHelper.getEndpointConfig(
                toEndpoint(
                    requestType
                )
            )
        )
    }

    /**
     * Level and tone are read from the adapters attached to the lists, not from the view model. A
     * missing binding or adapter gives empty strings. Note the constructor order: content, tone,
     * level.
     */
    private fun buildPart(): ExpandShortenPart {
        val content = userInput
        val level = (binding?.rcvLevel?.adapter as? KeyboardModificationAdapter)?.selectedText.orEmpty()
        val tone = (binding?.rcvTone?.adapter as? KeyboardModificationAdapter)?.selectedText.orEmpty()
        return ExpandShortenPart(content, tone, level)
    }

    /**
     * Any type other than EXPAND maps to SHORTEN.
     */
    private fun toEndpoint(requestType: ExpandShortenRequestType): Endpoint {
        if (requestType == ExpandShortenRequestType.EXPAND) {
            return Endpoint.EXPAND
        }
        return Endpoint.SHORTEN
    }

    private fun applyResultStyle() {
        binding?.apply {
            val background = tvResult.background
            // Only a GradientDrawable background is recolored; any other background keeps its
            // color.
            if (background is GradientDrawable) {
                background.applyBackgroundColor(tvResult.context.getResultBackgroundColor())
            }
            // Lets a long result scroll inside the text view.
            tvResult.movementMethod = ScrollingMovementMethod()
            tvResult.setTextColor(tvResult.context.getResultTextColor())
            ivBack.setImageResource(
                if (context.isDarkMode()) R.drawable.ic_keyboard_back_dark else R.drawable.ic_keyboard_back
            )
            // Replaying the recorded state rebinds the visible buttons with the current colors.
            setMessageState(messageState)
            toneAdapter?.notifyDataSetChanged()
            levelAdapter?.notifyDataSetChanged()
        }
    }

    private fun showResult(content: String) {
        // Returns before storing anything when there is no binding, so resultText keeps its
        // previous value.
        val binding = this.binding ?: return
        resultText = content
        binding.tvResult.text = content
        setMessageState(MessageState.SUCCESS)
        // Tells the host the request finished.
        onRequest?.invoke(KeyboardAction.done())
    }

    override fun createBinding(): KeyboardExpandShortenBinding {
        // Inflates the layout and attaches it directly to this view.
        val binding = KeyboardExpandShortenBinding.inflate(LayoutInflater.from(context), this, true)
        return binding
    }

    /**
     * Hides the Expand and Shorten buttons and the tone grid; the level grid is not touched here.
     */
    private fun showResultView() {
        val binding = this.binding ?: return
        binding.apply {
            tvResult.visible()
            resultButton.visible()
            resultButton.bind(
                ActionButtonConfig.Builder()
                    .text(resultButton.context.getString(R.string.paste_result))
                    .textColor(resultButton.context.getButtonTextColor())
                    .icon(R.drawable.ic_copy)
                    .onClick { onRequest?.invoke(KeyboardAction.paste(resultText)) }
                    .build()
            )
            hideAll(listOf(btnExpand, btnShorten, layoutTone))
        }
    }

    /**
     * With both flags false, both buttons are enabled and idle. With isExpanding true, Expand
     * shows loading while Shorten is dimmed to 0.3 and disabled, and the same holds the other way
     * round.
     */
    private fun showTwoButtonAction(isExpanding: Boolean = false, isShortening: Boolean = false) {
        binding?.apply {
            resultButton.gone()
            btnExpand.visible()
            btnExpand.run {
                val label = context.getString(R.string.expand)
                bind(
                    ActionButtonConfig.Builder()
                        .text(label)
                        .textColor(context.getButtonTextColor())
                        .icon(R.drawable.ic_extend)
                        .loading(isExpanding)
                        .onClick {
                            KeyboardTracker.trackAction(label.lowercase(Locale.ROOT))
                            submitRequest(ExpandShortenRequestType.EXPAND)
                        }
                        .build()
                )
                // The Expand button is locked while a shorten request is loading.
                if (isShortening) {
                    alpha = 0.3f
                    isEnabled = false
                    isClickable = false
                } else {
                    alpha = 1f
                    isEnabled = true
                    isClickable = true
                }
            }
            btnShorten.visible()
            btnShorten.run {
                val label = context.getString(R.string.shorten)
                bind(
                    ActionButtonConfig.Builder()
                        .text(label)
                        .textColor(ContextCompat.getColor(context, R.color.liberty))
                        .icon(R.drawable.ic_shorten)
                        .loading(isShortening)
                        .onClick {
                            KeyboardTracker.trackAction(label.lowercase(Locale.ROOT))
                            submitRequest(ExpandShortenRequestType.SHORTEN)
                        }
                        .build()
                )
                // The Shorten button is locked while an expand request is loading.
                if (isExpanding) {
                    alpha = 0.3f
                    isEnabled = false
                    isClickable = false
                } else {
                    alpha = 1f
                    isEnabled = true
                    isClickable = true
                }
            }
        }
    }

    /**
     * INIT and PROCESSING both use the two-button layout, and SUCCESS shows the result. Any other
     * state changes no views but is still recorded.
     */
    private fun setMessageState(state: MessageState) {
        when (state) {
            MessageState.INIT -> {
                showTwoButtonAction()
            }

            MessageState.PROCESSING -> {
                showTwoButtonAction(
                    isExpanding = requestType == ExpandShortenRequestType.EXPAND,
                    isShortening = requestType == ExpandShortenRequestType.SHORTEN
                )
            }

            MessageState.SUCCESS -> {
                showResultView()
            }

            else -> {
            }
        }
        messageState = state
    }
}
