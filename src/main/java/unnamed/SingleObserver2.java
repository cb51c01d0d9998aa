/*
 * Receives a subscription handle, a success value or an error from a single-value source.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface SingleObserver2 {
    void onError(Throwable th);

    void onSubscribe(Disposable disposable);

    void onSuccess(Object value);
}
