package co.solvaza.library.managers

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The library's event bus: each posted event reaches every current subscriber of [publisher]. */
object RxBus {
    val publisher: PublishSubject<Any> = PublishSubject.create()

    /** Each screen's subscriptions, by its view UUID. */
    val tracking = HashMap<String, CompositeDisposable>()

    fun post(event: Any) = publisher.onNext(event)
}
