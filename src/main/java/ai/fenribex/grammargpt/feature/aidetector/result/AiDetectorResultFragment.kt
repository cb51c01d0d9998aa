/*
 * Shows the AI detector result in a Compose screen, using a result that the input screen hands
 * over through the shared input view model. When the fragment is not restored from saved state,
 * onViewReady reads the loaded essay state once, passes its text, spans, payload, flag and count
 * to the result view model, and then resets the shared state so the result is consumed. Events
 * from the result view model are collected while the fragment is at least STARTED and are passed
 * to AiDetectorResultEventHandler. openFreshChat sets up Freshchat, shows the conversations
 * filtered by the app topic tag, and then pops this screen.
 */
package ai.fenribex.grammargpt.feature.aidetector.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentAiDetectorResultBinding
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import co.solvaza.library.extension.ExtensionUtils
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AiDetectorResultEvent
import unnamed.Analytics
import unnamed.ConversationHelper
import unnamed.EssayIdle
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiDetectorResultScreen
import unnamed.EssayLoaded
import unnamed.FreshchatInitializer
import unnamed.PremiumManager
import unnamed.RemoteConfigs
import unnamed.TrackingEvent

class AiDetectorResultFragment : FreeUsageFragment<FragmentAiDetectorResultBinding>(
    FragmentAiDetectorResultBinding::class.java
) {
    private val resultViewModel: AiDetectorResultViewModel by viewModel()

    // Shared with the input screen through the aidetector_graph back stack entry.
    val inputViewModel: AiDetectorInputViewModel by viewModel(
        ownerProducer = {
            findNavController().getBackStackEntry(R.id.aidetector_graph)
        },
    )

    override fun initViews() {
        // compose component will handle views
    }

    /**
     * Set in onCreate from whether a saved state exists. When true, the handover block is skipped,
     * so a recreated fragment does not read or reset the shared input state again.
     */
    private var restored = false

    override fun onViewReady() {
        super.onViewReady()
        if (!restored) {
            // The value is read once and not collected. For any state other than EssayLoaded,
            // every derived value below falls back: empty text, no spans, a null payload and
            // count, and false for the flag.
            val essayState = inputViewModel.creditFlow.value
            val loaded = essayState as? EssayLoaded
            val text = loaded?.essay ?: ""
            val formatSpans = loaded?.formatSpans ?: emptyList()
            val result = loaded?.payload
            // Comparing with true turns a missing loaded state into false rather than null.
            val isFreeForFirstTime = loaded?.flag == true
            val humanizerEnabled = RemoteConfigs.isHumanizerFeatureEnabled
            val actionFlow = loaded?.count

            val vm = resultViewModel
            val inputState = result
            if (inputState == null) {
                // With no payload, the screen navigates back only if the view model holds no text
                // yet. A view model that was filled by an earlier load keeps the screen open.
                if (vm.inputText.isEmpty()) vm.emitEvent(AiDetectorResultEvent.NavigateBack)
            } else {
                val payloadText = text
                vm.inputText = payloadText

                // A rating prompt is only requested when a count came with the result.
                val shouldRequestRating = actionFlow != null
                vm.ratingPromptRequested = shouldRequestRating
                // Launched in the view model's scope, so loading is tied to the view model and not
                // to this view.
                vm.viewModelScope.launch {
                    vm.loadResult(
                        inputState,
                        actionFlow,
                        isFreeForFirstTime,
                        humanizerEnabled,
                        payloadText,
                        formatSpans
                    )
                }
            }

            if (loaded != null) {
                // Consume the loaded result so it is not delivered again.
                val creditState = inputViewModel.mutableCreditFlow
                // The value is checked again before it is reset, so only an EssayLoaded state
                // becomes EssayIdle and has its credit tracker reset.
                if (creditState.value is EssayLoaded) {
                    creditState.value = EssayIdle
                    inputViewModel.creditTracker.reset()
                }
            }

        }

        // If binding is null, no content is set and no events are collected.
        binding?.composeView?.apply {
            // Dispose the composition together with the view lifecycle.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                AiDetectorResultScreen(resultViewModel)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // This repeats on the fragment's lifecycle: collection stops below STARTED and
                // restarts with a new handler each time the fragment is started again.
                this@AiDetectorResultFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    resultViewModel.eventStream.collect(
                        AiDetectorResultEventHandler(
                            fragment = this@AiDetectorResultFragment
                        )
                    )
                }
            }
        }
    }

    // Opens the Freshchat conversation for the app topic, then leaves this screen.
    fun openFreshChat(context: Context) {
        lifecycleScope.launch {
            // Any exception from the config, init, preference or topic steps is caught here, so
            // the pop below still runs.
            runCatching {
                val freshchatConfig = FreshchatConfig(
                    context.getString(R.string.freshchat_app_id),
                    context.getString(R.string.freshchat_app_key)
                ).apply {
                    domain = context.getString(R.string.freshchat_app_domain)
                    isResponseExpectationEnabled = true
                }

                withContext(Dispatchers.Main) {
                    Freshchat.getInstance(context).init(freshchatConfig)
                    val appName = context.getString(R.string.app_name)
                    val freshChatTopicId = context.getString(R.string.fresh_chat_topic)
                    val sentFirstMessage = try {
                        val preferences = ExtensionUtils.getPreferences(manager.context)
                        // If the preference cannot be read, it counts as not sent.
                        preferences.getBoolean(
                            SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT.name,
                            false
                        )
                    } catch (e: Exception) {
                        false
                    }
                    // A topic is created only after the first message flag has been stored as
                    // true.
                    if (sentFirstMessage) {
                        ConversationHelper.createTopic(
                            context = context,
                            prefs = manager,
                            freshchatInitializer = freshChatHelper
                        )
                    }

                    val tag = arrayListOf<String>().apply {
                        add(freshChatTopicId)
                    }

                    val conversationOptions = ConversationOptions().filterByTags(tag, appName)

                    Freshchat.showConversations(
                        freshChatHelper.applicationContext,
                        conversationOptions
                    )
                }
            }

            // Runs whether or not the Freshchat block succeeded, so this screen is always left
            // after the attempt.
            withContext(Dispatchers.Main) {
                findNavController().popBackStack()
            }
        }
    }

    private val freshChatHelper: FreshchatInitializer by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
        // A LinkedHashMap keeps page_name ahead of is_premium in the logged parameters.
        val params = LinkedHashMap<String, String>()
        params["page_name"] = PageScreen.AI_DETECTOR_RESULT.value
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.logEvent(TrackingEvent("page_access", params))
    }
}
