/*
 * Backs the voice-picker sheet by keeping its UI state in a state flow. The state is filled from a
 * first-page voice cache watched in init, and later pages are added on demand through
 * listCustomVoices. onAction turns user actions into state changes and into one-off navigation or
 * selection events on a separate shared flow. The sheet calls onSheetMounted when it appears and
 * refreshPremiumState on each resume, and the premium flag decides whether a custom voice can be
 * picked.
 */
package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.AppContextProvider
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ChooseVoiceAction
import unnamed.ChooseVoiceUiState
import unnamed.CloseClick
import unnamed.CloseSheet
import unnamed.CreateVoiceClick
import unnamed.CustomVoiceHolder
import unnamed.HumanizerPresetHolder
import unnamed.ListCustomVoices
import unnamed.LoadNextPage
import unnamed.ManageVoicesClick
import unnamed.ObserveCustomVoicesPage1
import unnamed.OpenCreateVoice
import unnamed.OpenManageVoices
import unnamed.SharedFlowHolder
import unnamed.ShowPaywall
import unnamed.TapCustomAction
import unnamed.TapPresetAction
import unnamed.VoiceEvent
import unnamed.VoiceSelected

internal class ChooseVoiceViewModel(
    private val sharePreference: BaseSharePreference,
    internal val listCustomVoices: ListCustomVoices,
    observeCustomVoicesPage1: ObserveCustomVoicesPage1,
) : ViewModel() {

    /**
     * Set from outside by the sheet and read only when a create-voice click is tracked, to choose
     * between the result page name and the main humanizer page name.
     */
    var isResultScreen: Boolean = false
    internal val state = MutableStateFlow(ChooseVoiceUiState(emptyList(), null, false, false, false, false, 1, false))
    val uiState = state.asStateFlow()

    /**
     * With no replay, an event emitted while nobody collects is lost; the four extra buffer slots
     * let emit return without waiting for a slow collector until they fill up.
     */
    private val mutableEvents = MutableSharedFlow<VoiceEvent>(extraBufferCapacity = 4)
    val events = SharedFlowHolder(mutableEvents)

    /**
     * The collection runs in viewModelScope, so it lasts until the view model is cleared.
     */
    init {
        (observeCustomVoicesPage1.repository as HumanizerRepositoryImpl).customVoicesCache.firstPage
            .onEach { voices ->
                state.update {
                    // Each store emission replaces the whole list with the first page, dropping
                    // any appended pages. page and hasMore are reset so later pages load again.
                    it.copy(
                        customVoices = voices,
                        remoteCustomVoices = voices,
                        nextPage = 1,
                        hasMore = voices.isNotEmpty(),
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Launching a coroutine lets onAction stay a plain non-suspending function while emit may
     * suspend.
     */
    private fun emitEvent(event: VoiceEvent) {
        viewModelScope.launch {
            mutableEvents.emit(event)
        }
    }

    fun onAction(action: ChooseVoiceAction) {
        when (action) {
            LoadNextPage -> {
                val value = state.value
                // Skips the request while the first load or another page load is running, or once
                // an empty page has marked the end, so at most one next-page request runs at a
                // time.
                if (!value.isLoading && !value.isLoadingMore && value.hasMore) {
                    state.update { it.copy(isLoadingMore = true) }
                    viewModelScope.launch {
                        try {
                            // The page number comes from the snapshot taken before launching: with
                            // nextPage 1 this asks for page 2, and the update below moves nextPage
                            // to 2.
                            val newItems = listCustomVoices(page = value.nextPage + 1)
                            state.update { justLoadedNextPage ->
                                val newCustomVoices = justLoadedNextPage.customVoices + newItems
                                // An empty page sets hasMore to false, which stops further loads
                                // until a first-page emission resets it.
                                justLoadedNextPage.copy(
                                    isLoadingMore = false,
                                    nextPage = justLoadedNextPage.nextPage + 1,
                                    hasMore = newItems.isNotEmpty(),
                                    customVoices = newCustomVoices,
                                    remoteCustomVoices = newItems
                                )
                            }
                        } catch (e: Exception) {
                            // nextPage and hasMore stay as they were, so the next LoadNextPage
                            // asks for the same page again.
                            state.update { it.copy(isLoadingMore = false, isLoading = false) }
                        }
                    }
                }
            }
            CreateVoiceClick -> {
                // Ignored during the first load; item_number counts every voice loaded so far,
                // including appended pages.
                if (!state.value.isLoading) {
                    val page =
                        if (isResultScreen) PageScreen.HUMANIZER_RESULT else PageScreen.HUMANIZER
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "humanize_voice_create_start",
                            mapOf(
                                "page_name" to page.value,
                                "item_number" to state.value.customVoices.size.toString()
                            )
                        )
                    )
                    emitEvent(OpenCreateVoice)
                }
            }
            ManageVoicesClick -> {
                emitEvent(OpenManageVoices)
            }
            CloseClick -> {
                emitEvent(CloseSheet)
            }
            is TapPresetAction -> {
                state.update { it.copy(showHighlight = false) }
                // A preset can always be selected, whatever the premium status.
                emitEvent(VoiceSelected(HumanizerPresetHolder(action.preset)))
            }
            is TapCustomAction -> {
                val value = state.value
                // Non-premium users who already have custom voices are sent to the paywall.
                if (!value.isPremium && !value.customVoices.isEmpty()) {
                    emitEvent(ShowPaywall)
                    return
                }
                state.update { it.copy(showHighlight = false) }
                emitEvent(VoiceSelected(CustomVoiceHolder(action.voice.id)))
            }
        }
    }

    fun onSheetMounted() {
        // Premium is read first so that the paywall check in TapCustomAction sees the current
        // value.
        refreshPremiumState()
        viewModelScope.launch {
            try {
                // This page-1 request runs every time the sheet mounts; its return value is not
                // used here.
                listCustomVoices(page = 1)
            } catch (e: Exception) {
                // Ignored: the list already on screen stays as it is.
            }
        }
        val value = state.value
        // The loader shows only when nothing is listed yet and no load is running, so reopening a
        // sheet that already has voices relies on the request above.
        if (value.customVoices.isEmpty() && !value.isLoading) {
            state.update { it.copy(isLoading = true) }
            viewModelScope.launch {
                try {
                    val voices = listCustomVoices(page = 1)
                    state.update {
                        it.copy(
                            customVoices = voices,
                            remoteCustomVoices = voices,
                            isLoading = false,
                            nextPage = 1,
                            hasMore = voices.isNotEmpty()
                        )
                    }
                } catch (e: Exception) {
                    // On failure the list stays empty and hasMore is left unchanged.
                    state.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    fun refreshPremiumState() {
        val app = MainApplication.instance
        // Read on every call, and the sheet calls this on each resume, so a change in premium
        // status shows up when the screen comes back.
        val applicationContext = AppContextProvider.get().isPremium()
        state.update { it.copy(isPremium = applicationContext) }
    }
}
