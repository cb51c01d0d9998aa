/*
 * Shows a splash screen that forwards to the subclass's getDestinationIntent() and finishes. It
 * forwards at once when the saved preference says to skip the splash. Otherwise it forwards after
 * a fixed timeout or on the first BusEvent from RxBus, whichever comes first. The timer and the
 * bus subscriber coordinate through isWaitingTimeout and the shared timer handle.
 */
package co.solvaza.library.views.base

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import co.solvaza.library.extension.logDebug
import co.solvaza.library.extension.logException
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.RxBus
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import unnamed.BusEvent

abstract class BaseSplashActivity<T : ViewBinding>(clazz: Class<T>) : CommonBaseActivity<T>(clazz) {
    private val sharePreference by lazy {
        BaseSharePreference(this@BaseSplashActivity)
    }

    /**
     * Always 5000 ms, which is 5 seconds. This is the timer delay passed in from onCreate.
     */
    val waitingTimeout: Long
        get() = 5000
    abstract fun getDestinationIntent(): Intent

    /**
     * The timer action sets this before it navigates. The bus subscriber checks it so it does not
     * start the destination a second time.
     */
    private var isWaitingTimeout = false

    private var timmer: Timer? = null

    /**
     * Any earlier timer is cancelled first, so only one action is ever pending. TimerTask runs on
     * a background thread, so the action is posted to the UI thread.
     */
    private fun initTimer(action: () -> Unit, delay: Long) {
        stopTimer()
        timmer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread{
                        action.invoke()
                    }
                }
            }, delay)
        }
    }

    /**
     * Does nothing when no timer exists, because each call is null-checked.
     */
    private fun stopTimer() {
        timmer?.cancel()
        timmer?.purge()
        timmer = null
    }

    /**
     * Cancels a pending timeout so it cannot start the destination after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    abstract override fun setupView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the skip flag is set, no timer or bus subscription is created.
        if (sharePreference.isSkipSplash()) {
            startActivity(getDestinationIntent())
            stopTimer()
            finish()
        } else {
            initTimer(action = {
                try {
                    isWaitingTimeout = true
                    startActivity(getDestinationIntent())
                    finish()
                } catch (e: Exception) {
                    e.logException()
                }
            }, delay = waitingTimeout)
            RxBus.run {
                "Rxbus, New event listener: ${getViewUUID()}".logDebug()
                // Keeps an existing CompositeDisposable for this view's UUID and creates one only
                // if none exists.
                tracking[getViewUUID()] = tracking[getViewUUID()] ?: CompositeDisposable()
                // Leave the splash early once the bus event arrives, unless the timeout already fired
                tracking[getViewUUID()]?.add(
                    publisher.ofType(BusEvent::class.java).observeOn(Schedulers.from(mainExecutor)).subscribe {
                        try {
                            // Events are observed on the main executor, the same thread the timer
                            // action runs on. Both paths therefore read and write this flag on one
                            // thread.
                            if (!isWaitingTimeout) {
                                startActivity(getDestinationIntent())
                                stopTimer()
                                finish()
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                )
            }
        }
    }
}
