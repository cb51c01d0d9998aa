package unnamed

import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.StateFlow

/** The paraphrase result screen's content area, as RephraseFragment drives it. */
interface RephraseController {
    /** Set while the fragment shows this area; an inactive area ignores state changes. */
    var isContentActive: Boolean
    val isViewInflated: Boolean
    fun inflateViewStub(stub: ViewStub)
    /** The text for the input (from the home, history or the modify screen). */
    fun setStateFlow(flow: StateFlow<String?>)
    fun setIsHistoryOnly(historyOnly: Boolean)
    fun setEventListener(listener: RephraseEvents)
    fun attachRootView(root: View?)
    /** Told when the shown text changes. */
    fun setGrammarResultListener(listener: () -> Unit)
    fun setRephraseAnotherToneListener(listener: () -> Unit)
    fun setUpgradeListener(listener: () -> Unit)
    fun setUpgradeViewVisible(visible: Boolean)
    fun setBooleanState(state: State<Boolean>, isPremium: Boolean)
    /** The text the user has in the input. */
    fun getContent(): String
    fun updateToneLock()
    fun showDefaultToneNudge()
    fun setProcessing(processing: Boolean)
    fun resetResult()
    fun startLoading()
    fun hideLoading()
    fun showResult()
    fun showEmptyState()
    /** Shows the view model's state: the result when one came, the loading while a request runs. */
    fun render(state: RephraseUiState)
    fun onDestroyView()
}

/** What the content area tells the result screen. */
interface RephraseEvents {
    fun onToneSelected(tone: String, length: String?, specify: String?)
    /** The result's speaker was tapped: [text] is the shown result. */
    fun onSound(text: String)
}
