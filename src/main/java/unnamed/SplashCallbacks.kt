package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.splash.SplashActivity
import androidx.lifecycle.Observer
import co.solvaza.library.objects.BillingStatus
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.resume

/**
 * The splash's small callbacks, by number: 1 receives the premium status (the splash only needs
 * it observed, so the billing state is kept live), 2 tells whether a billing status is final.
 */
class SplashCallback(val code: Int) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = when (code) {
        2 -> (value as BillingStatusHolder).connectStatus.let {
            it != BillingStatus.START && it != BillingStatus.LOADING
        }
        else -> value == true
    }
}

/** Observes a LiveData for the splash, handing each value to the callback. */
class SplashObserver(val callback: (Any?) -> Boolean) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}

/** Starts the splash flow once every consent step is granted. */
class ConsentCollector(val activity: SplashActivity, val code: Int) : FlowCollector<ConsentSteps> {
    override suspend fun emit(value: ConsentSteps) {
        if (value.allGranted && !activity.flowStarted) activity.flowAfterConsentForm()
    }
}

/** Resumes the splash's wait with the deferred deep link result, once. */
class DeeplinkResultObserver(val continuation: CancellableContinuation<DeeplinkResult?>, val code: Int) :
    (DeeplinkResult) -> Unit {
    override fun invoke(result: DeeplinkResult) {
        MainApplication.deferredDeeplink.removeObserver(this)
        if (continuation.isActive) continuation.resume(result)
    }
}

/** Removes the deep link observer when the wait is cancelled (timeout or teardown). */
class ObserverRemover(val observer: DeeplinkResultObserver, val code: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        MainApplication.deferredDeeplink.removeObserver(observer)
    }
}
