package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope as vmScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException as handleException

/** androidx `viewModelScope` and kotlinx `handleCoroutineException` called under this owner. */
object GeneralUtils {
    @JvmStatic
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.vmScope

    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.vmScope

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) = handleException(context, exception)
}
