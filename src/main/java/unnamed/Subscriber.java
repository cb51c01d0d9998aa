/*
 * Callbacks for a consumer: onSubscribe hands over the Subscription, onNext delivers one item, and
 * onError and onComplete signal the end.
 */
package unnamed;

public interface Subscriber {

    void onSubscribe(Subscription subscription);

    void onNext(Object item);

    void onError(Throwable error);

    void onComplete();
}
