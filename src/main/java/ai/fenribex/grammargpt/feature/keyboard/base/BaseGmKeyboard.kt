/*
 * Base for keyboard panels. It adds empty start and stop hooks, a Main-thread coroutine scope, and
 * slots for the user's input and a request callback, both filled by startRequest.
 */
package ai.fenribex.grammargpt.feature.keyboard.base

import android.content.Context
import android.util.AttributeSet

import com.android.gmkeyboard.core.BaseKeyboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import unnamed.KeyboardRequestParams
import org.koin.core.component.KoinComponent
import androidx.viewbinding.ViewBinding

abstract class BaseGmKeyboard<VB : ViewBinding>(context: Context, attrs: AttributeSet?) :
    BaseKeyboard<VB>(
        context = context,
        attrs = attrs
    ), KoinComponent {
    open fun onStart() { }

    open fun onStop() { }

    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Subclasses that override this should call super, or userInput and onRequest stay unset.
     */
    open fun startRequest(userInput: String, onRequest: (KeyboardRequestParams) -> Unit) {
        this.userInput = userInput
        this.onRequest = onRequest
    }

    var onRequest: ((KeyboardRequestParams) -> Unit)? = null

    var userInput: String = ""
}
