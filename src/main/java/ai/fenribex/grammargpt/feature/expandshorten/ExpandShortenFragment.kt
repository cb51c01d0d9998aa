package ai.fenribex.grammargpt.feature.expandshorten

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentExpandShortenBinding
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ErrorMessageMapper
import unnamed.ExpandShortenCallbacks
import unnamed.ExpandShortenInput
import unnamed.UiEvent
import unnamed.ViewUtils

/**
 * Expand/shorten screen: the user's text in the result view's input, the longer or shorter text
 * from the stand-in below it. History opens it on a saved row (its id and type in the arguments).
 */
class ExpandShortenFragment :
    FreeUsageFragment<FragmentExpandShortenBinding>(FragmentExpandShortenBinding::class.java) {

    val viewModel: ExpandShortenViewModel by viewModel()
    var state: MessageState = MessageState.INIT

    val resultView get() = binding?.resultView

    override fun initViews() {
        updateButtonState()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            // The history type key picks the endpoint; anything but SHORTEN expands.
            args.getString("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN_TYPE")?.let { key ->
                viewModel.expandShortenType =
                    if (key == Endpoint.SHORTEN.key) Endpoint.SHORTEN else Endpoint.EXPAND
            }
            val historyId = args.getLong("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN")
            if (historyId != 0L) {
                viewModel.loadHistory(historyId)
                state = MessageState.SUCCESS
            }
            args.getString("key_home_input")?.let { viewModel.contentInput = it }
        }
        binding?.let { b ->
            b.toolbar.txtTitle.setText(R.string.expand_shorten)
            b.toolbar.imgBack.setOnClickListener { findNavController().navigateUp() }
            b.resultView.configureForPage(PageScreen.MODIFY_RESULT, false)
            b.resultView.setListener(ExpandShortenCallbacks(this, b.resultView, b))
            b.actionView.configureForEndpoint(Endpoint.EXPAND)
            b.actionView.getLeftButton()?.setOnClickListener { requestExpandShorten(ExpandShortenRequestType.EXPAND) }
            b.actionView.getRightButton()?.setOnClickListener { requestExpandShorten(ExpandShortenRequestType.SHORTEN) }
        }
        initViews()
    }

    override fun onViewReady() {
        super.onViewReady()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect { observeResult() } }
                launch {
                    viewModel.event.collect { event ->
                        when (event) {
                            is UiEvent.Success -> state = MessageState.SUCCESS
                            is UiEvent.Error -> {
                                binding?.let { ViewUtils.showMessage(it.root, ErrorMessageMapper.toUserMessage(event.error, resources)) }
                                observeThrowable()
                            }
                        }
                        updateButtonState()
                    }
                }
            }
        }
    }

    /** Sends the text in the input to be expanded or shortened; an empty input sends nothing. */
    fun requestExpandShorten(type: ExpandShortenRequestType) {
        val input = resultView?.userInput.orEmpty()
        if (input.isEmpty()) return
        viewModel.expandShortenType = if (type == ExpandShortenRequestType.SHORTEN) Endpoint.SHORTEN else Endpoint.EXPAND
        viewModel.contentInput = input
        state = MessageState.PROCESSING
        updateButtonState()
        binding?.root?.let { ViewUtils.hideKeyboard(it) }
        viewModel.genPhrase(ExpandShortenInput(input, viewModel.tone, viewModel.level))
    }

    /** Shows the view model's result and input. */
    suspend fun observeResult() {
        val ui = viewModel.uiState.value
        val view = resultView ?: return
        ui.content?.takeIf { it.isNotEmpty() }?.let { view.setUserInputText(it) }
        ui.result?.let { view.onlyShowResult(it) }
    }

    /** Text read from a scan goes into the input (the main thread, in the view's lifetime). */
    fun onTextRecognition(text: String) {
        lifecycleScope.launch { resultView?.setUserInputText(text) }
    }

    /** A failed request leaves the user's text editable for another try. */
    fun observeThrowable() {
        state = if (resultView?.userInputLength == 0) MessageState.INIT else MessageState.TYPING
        resultView?.enableInput()
    }

    fun clearResult() {
        lifecycleScope.launch { resultView?.onlyShowResult("") }
    }

    /** The action buttons are hidden while a request runs and offered again otherwise. */
    fun updateButtonState() {
        val b = binding ?: return
        b.bottomActionContainer.visibility =
            if (state == MessageState.PROCESSING) android.view.View.GONE else android.view.View.VISIBLE
    }
}
