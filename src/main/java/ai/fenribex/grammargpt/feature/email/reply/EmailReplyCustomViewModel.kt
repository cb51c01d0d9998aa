/*
 * Holds reply settings as observable state and turns typed sender intent into one-shot reply
 * requests: updateConfig replaces the settings, and onGenerateReply emits a request built from the
 * settings current when its coroutine runs.
 */
package ai.fenribex.grammargpt.feature.email.reply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.EmailConfigUiState
import unnamed.EmailReplyRequest
import unnamed.EmailReplyUiState

class EmailReplyCustomViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(EmailReplyUiState())
    val uiState = _uiState.asStateFlow()

    private val _navigationEvent = MutableSharedFlow<EmailReplyRequest>()
    val navigationEvent = _navigationEvent.asSharedFlow()


    fun onGenerateReply(input: String) {
        // Whitespace-only input still passes.
        if (input.isEmpty()) return
        viewModelScope.launch {
            val currentConfig = _uiState.value
            val request = EmailReplyRequest(
                senderIntent = input,
                tone = currentConfig.config.tone,
                length = currentConfig.config.length,
                language = currentConfig.config.language
            )
            // With no replay or buffer, a request emitted while nothing collects is dropped.
            _navigationEvent.emit(request)
        }
    }

    fun updateConfig(config: EmailConfigUiState) {
        // isEditing is always stored as false.
        _uiState.value = _uiState.value.copy(config = config.copy(isEditing = false))
    }

}
