/*
 * Chooses the ViewModel by the factory code, not by modelClass: 0 gives
 * FragmentManagerViewModel(true), 1 gives StateViewModel, and any other value gives
 * HolderViewModel. A mismatch with T surfaces as a ClassCastException at the caller.
 */
package unnamed

import androidx.fragment.app.FragmentManagerViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Helper class to handle instantiating the ViewModels
 */
class ViewModelFactory(private val factory: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return when (factory) {
            0 -> FragmentManagerViewModel(true) as T
            1 -> StateViewModel() as T
            else -> HolderViewModel() as T
        }
    }
}
