package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.data.repositories.grammar_repository.GrammarRepository
import android.content.Context
import android.util.AttributeSet
import androidx.viewbinding.ViewBinding
import co.solvaza.library.managers.BaseSharePreference
import com.android.gmkeyboard.core.BaseKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.RequestAction

/**
 * Base class for GrammarGPT keyboard views.
 * Provides common functionality for keyboard views including dependency injection and coroutine scope management.
 * Implements [KoinComponent] for Koin dependency injection.
 *
 * @param VB The [ViewBinding] type for this keyboard view.
 * @param context The Android [Context] for this view.
 * @param attrs The [AttributeSet] for this view (optional).
 */
abstract class BaseGmKeyboard<VB : ViewBinding>(
    context: Context, attrs: AttributeSet?
) : BaseKeyboard<VB>(context, attrs), KoinComponent {

    /**
     * Callback to handle [RequestAction] emitted by the keyboard view.
     */
    var onRequest: ((RequestAction) -> Unit)? = null

    /**
     * Lazily injected [GrammarRepository] for this keyboard view.
     */
    val repository: GrammarRepository by inject()

    /**
     * Lazily injected [BaseSharePreference] for this keyboard view.
     */
    val preference: BaseSharePreference by inject()

    /**
     * Coroutine scope for launching coroutines in the main dispatcher.
     * Use for UI-bound coroutines within this keyboard view.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /** The user's input text */
    var userInput: String = ""

    /**
     * Hook inherited from [BaseKeyboard]; does nothing here.
     */
    override fun initView() {
    }

    /**
     * Prepare the layout for the keyboard view.
     * Override to set up UI, event listeners, and bindings.
     */
    open fun prepareLayout() {}

    /**
     * Store the user's input and the callback that handles requests.
     */
    open fun submitInput(userInput: String, onRequest: ((RequestAction) -> Unit)) {
        // This base version only stores the values and triggers no redraw; the view reflects new
        // input only once something such as reload reads it.
        this.userInput = userInput
        // Replaces any earlier callback; onRequest stays null until the first submit.
        this.onRequest = onRequest
    }

    /**
     * Refresh the state of the keyboard view.
     * Override to update UI or state as needed.
     */
    open fun refreshState() {}

    /**
     * Reload the keyboard view state.
     * Calls [prepareLayout] and [refreshState] in sequence.
     */
    fun reload() {
        // Layout is prepared before state is refreshed, so refreshState overrides can rely on the
        // views prepareLayout set up; swapping the order would refresh views not yet prepared.
        prepareLayout()
        // Both hooks run on every reload, so overrides must tolerate repeated calls.
        refreshState()
    }
}
