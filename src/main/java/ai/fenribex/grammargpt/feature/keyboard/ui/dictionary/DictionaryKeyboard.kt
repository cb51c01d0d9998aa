/*
 * A keyboard panel that looks up the typed text in a dictionary and lists the entries. onStart
 * sets up the list and the search action. startRequest reports SHOW_VIEW, logs an analytics event
 * and asks the view model for a lookup. setupDataObserver turns each UI state into LOADING, ERROR
 * or SUCCESS callbacks through onRequest and fills the adapter from the result. A separate effect
 * stream clears the input.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutDictionaryKeyboardBinding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import unnamed.Analytics
import unnamed.AnalyticsEvent
import ai.fenribex.grammargpt.feature.dictionary.adapter.DictionaryAdapter
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.DictionaryKeyboardViewModel
import unnamed.KeyboardRequestParams
import unnamed.getActionColor
import unnamed.getPrimaryBackgroundColor
import unnamed.isNightMode
import unnamed.TextSpanBuilder
import unnamed.ViewUtils

class DictionaryKeyboard : DailyFreeUsageKeyboard<LayoutDictionaryKeyboardBinding> {
    private val adapter by lazy { DictionaryAdapter() }
    /**
     * Resolved from Koin on first use. The SYNCHRONIZED lock makes concurrent first access build
     * only one instance.
     */
    private val itemBuilder: TextSpanBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<TextSpanBuilder>()
    }
    private val viewModel: DictionaryKeyboardViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DictionaryKeyboardViewModel>()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createBinding(): LayoutDictionaryKeyboardBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dictionary_keyboard, this, false)
        addView(view)
        return LayoutDictionaryKeyboardBinding.bind(view)
    }

    override fun onStart() {
        binding?.run {
            onFreeUsageUpdated()
            // The adapter and a vertical layout manager are attached here rather than at
            // construction, so the list is wired when the keyboard starts.
            rcvDictionary.run {
                adapter = this@DictionaryKeyboard.adapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }

            tvActionSearch.setOnClickListener {
                // If no onRequest callback has been set, a tap on search does nothing.
                onRequest?.let { startRequest(userInput, it) }
            }
        }
    }

    override fun startRequest(userInput: String, onRequest: (KeyboardRequestParams) -> Unit) {
        super.startRequest(userInput, onRequest)
        onRequest(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW))
        Analytics.trackEvent(
            AnalyticsEvent(
                "keyboard_dictionary_check",
                emptyMap()
            )
        )
        // This passes the userInput property, not the parameter, so the lookup uses whatever value
        // the super call above leaves in it.
        viewModel.dictionaryRequest(this.userInput)
    }

    override fun setupDataObserver() {
        coroutineScope.launch {
            // collectLatest cancels handling of a state still in progress when a newer one
            // arrives.
            viewModel.uiState.collectLatest { state ->
                if (state.isLoading) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.LOADING))
                }
                if (state.error != null) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.ERROR))
                }

                state.result?.let {
                    val descriptionColor =
                        if (context.isNightMode()) ContextCompat.getColor(
                            context,
                            com.android.gmkeyboard.R.color.keyboard_description_color_dark
                        )
                        else ContextCompat.getColor(context, com.android.gmkeyboard.R.color.keyboard_description_color)

                    // The word passed is the current userInput property when the state arrives,
                    // and the entries are built with the night-mode-aware color chosen above.
                    val listStringInSpanned = itemBuilder.buildSpannedEntries(
                        word = userInput,
                        entry = it,
                        isUserInput = false,
                        exampleColor = descriptionColor
                    )

                    // An empty entry list leaves the adapter unchanged and sends no SUCCESS, so
                    // earlier entries stay on screen.
                    if (listStringInSpanned.isNotEmpty()) {
                        adapter.submitList(listStringInSpanned)
                        onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SUCCESS))
                        onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW))
                    }
                }
            }
        }
        coroutineScope.launch {
            // Plain collect handles every effect in order, with no cancellation.
            viewModel.effect.collect { event ->
                onHandleEvent(event)
            }
        }
    }

    override fun onFreeUsageUpdated() {
        binding?.run {
            flActionContainer.setBackgroundColor(context.getPrimaryBackgroundColor())
            tvActionSearch.setTextColor(context.getActionColor())
        }
    }


    /**
     * Only ClearSourceEvent has an effect, and all other events are ignored.
     */
    private fun onHandleEvent(event: KeyboardEffect) {
        when (event) {
            KeyboardEffect.ClearSourceEvent -> clearRequest()
            else -> {}
        }
    }

    /** Drops the looked-up word and its entries. */
    private fun clearRequest() {
        userInput = ""
        adapter.clearItems()
    }

    /**
     * This only cancels the view model's current job and starts no new lookup itself.
     */
    fun retryRequest() {
        viewModel.cancelJob()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The action bar colors are reapplied each time the keyboard becomes visible, not only on
        // start.
        if (visibility == View.VISIBLE) {
            onFreeUsageUpdated()
        }
    }
}
