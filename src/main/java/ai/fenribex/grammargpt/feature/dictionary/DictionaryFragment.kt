package ai.fenribex.grammargpt.feature.dictionary

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.FragmentDictionaryBinding
import ai.fenribex.grammargpt.feature.dictionary.adapter.DictionaryAdapter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DictionaryEvent
import unnamed.DictionaryNavigator
import unnamed.ErrorMessageMapper
import unnamed.InputListener
import unnamed.TextRecognitionListener
import unnamed.ResultHandler
import unnamed.ViewUtils

/**
 * Dictionary result screen: the word's IPA, word types, meanings and examples. It opens on a
 * result saved by the home screen or the history (its id in the arguments) and looks up the word
 * typed in its input with the action button.
 */
class DictionaryFragment :
    FreeUsageFragment<FragmentDictionaryBinding>(FragmentDictionaryBinding::class.java) {

    val viewModel: DictionaryViewModel by viewModel()
    private val resultAdapter = DictionaryAdapter()
    var messageState: MessageState = MessageState.INIT

    override fun initViews() {
        binding?.actionView?.configureForEndpoint(Endpoint.DICTIONARY)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Home passes the id of the result it saved, history the id of the row tapped; 0 is none.
        val historyId = arguments?.getLong("KEY_BUNDLE_HISTORY_TO_DICTIONARY")?.takeIf { it != 0L }
        // A history row is shown as it was saved: its action button takes the word back to home.
        viewModel.isFromHistory = historyId != null
        val resultId = arguments?.getLong("key_result_id")?.takeIf { it != 0L } ?: historyId
        context?.let { viewModel.exampleColor = ContextCompat.getColor(it, R.color.color_button_green) }
        if (resultId != null) {
            viewModel.loadHistory(resultId)
            messageState = MessageState.SUCCESS
        }
        binding?.let {
            it.toolbar.txtTitle.setText(R.string.dictionary)
            it.toolbar.imgBack.setOnClickListener { findNavController().navigateUp() }
            it.dictionaryList.layoutManager = LinearLayoutManager(it.root.context)
            it.dictionaryList.adapter = resultAdapter
            it.actionView.setListener(DictionaryNavigator(this))
            it.inputLayout.setListener(object : InputListener {
                // The search button looks up a typed word; an empty input is back to the start state.
                override fun onContentChanged(content: String) {
                    messageState = if (content.isEmpty()) MessageState.INIT else MessageState.TYPING
                }

                override fun onCameraClick() = requestTextRecognition(
                    object : TextRecognitionListener {
                        override fun onTextRecognized(text: String?) {
                            text?.let { t -> binding?.inputLayout?.setContent(t) }
                        }
                    },
                    { openDirectStore(DirectStoreFrom.FEATURE_LIMIT) },
                    Endpoint.DICTIONARY,
                )

                override fun onClearClick() = Unit
                override fun onInputViewFocusChanged(hasFocus: Boolean) = Unit
                override fun onInputClick() = Unit
            })
        }
        initViews()
    }

    override fun onViewReady() {
        super.onViewReady()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        binding?.inputLayout?.let { input ->
                            if (state.isLoading) input.disableInput() else input.enableInput()
                        }
                        state.word?.let { word -> binding?.inputLayout?.setContent(word) }
                        resultAdapter.submitItems(state.items)
                        setResultVisible(!state.items.isNullOrEmpty())
                    }
                }
                launch {
                    viewModel.event.collect { event ->
                        when (event) {
                            is DictionaryEvent.Success -> {
                                messageState = MessageState.SUCCESS
                                showInterstitialAd(EventInterstitialAds.DICTIONARY_SCREEN)
                            }
                            is DictionaryEvent.Error -> {
                                messageState = MessageState.TYPING
                                binding?.let { b ->
                                    ViewUtils.showMessage(b.root, ErrorMessageMapper.toUserMessage(event.error, resources))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Looks up the word in the input; an empty input sends nothing. */
    fun sendDictionaryRequest() {
        val input = binding?.inputLayout?.getInput().orEmpty()
        if (input.isEmpty()) return
        messageState = MessageState.PROCESSING
        binding?.root?.let { ViewUtils.hideKeyboard(it) }
        viewModel.dictionaryRequest(input)
    }

    fun openDirectStore(from: DirectStoreFrom) {
        // The action view is drawn again when the store closes, as the premium state may have changed.
        showDirectStore(from, Endpoint.DICTIONARY, ResultHandler { initViews() })
    }

    fun setResultVisible(visible: Boolean) {
        binding?.dictionaryList?.isVisible = visible
    }

    fun hideLoading() {
        binding?.inputLayout?.enableInput()
    }

    override fun getInterstitialAds(): EventInterstitialAds = EventInterstitialAds.DICTIONARY_SCREEN
}
