package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.viewModelScope as vmScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException as handleException

/** androidx `viewModelScope`, kotlinx `handleCoroutineException` and the app's confirm dialog, called under this owner. */
object GeneralUtils {
    @JvmStatic
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.vmScope

    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.vmScope

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) = handleException(context, exception)

    /** Asks to confirm: [positiveClickListener] runs on the positive button, the negative one only closes. */
    @JvmStatic
    fun showDialog(
        context: Context, title: Int, message: Int, positiveLabel: Int, negativeLabel: Int, theme: Int,
        positiveClickListener: () -> Unit,
    ) {
        MaterialAlertDialogBuilder(context, theme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveLabel) { _, _ -> positiveClickListener() }
            .setNegativeButton(negativeLabel, null)
            .show()
    }
}
