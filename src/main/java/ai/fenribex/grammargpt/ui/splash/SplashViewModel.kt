/*
 * Waits 200 ms off the main thread, then fires a one-shot event telling observers loading is done.
 */
package ai.fenribex.grammargpt.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.objects.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

    var loadEvent = SingleLiveEvent<Boolean>()

    fun startLoading() {
        // If the ViewModel is cleared first, viewModelScope cancels the delay and no event fires.
        viewModelScope.launch(Dispatchers.IO) {
            delay(200)
            loadEvent.postValue(true)
        }
    }
}
