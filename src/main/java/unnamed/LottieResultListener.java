/*
 * Lottie listener that forwards a result, its cache key and a shared completion flag to a
 * LottieCompositionFactory callback. Kind 0 treats the result as a composition, and any other kind
 * treats it as a failure.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LottieResultListener implements LottieListener {
    public final int kind;
    public final String cacheKey;
    public final AtomicBoolean completed;

    /**
     * kind must match what onResult will receive: 0 casts the result to LottieComposition, and any
     * other value casts it to Throwable.
     */
    public LottieResultListener(String cacheKey, AtomicBoolean completed, int kind) {
        this.kind = kind;
        this.cacheKey = cacheKey;
        this.completed = completed;
    }

    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(Object obj) {
        int kind = this.kind;
        AtomicBoolean completed = this.completed;
        String cacheKey = this.cacheKey;
        switch (kind) {
            case 0:
                LottieCompositionFactory.s(cacheKey, completed, (LottieComposition) obj);
                return;
            default:
                LottieCompositionFactory.c(cacheKey, completed, (Throwable) obj);
                return;
        }
    }
}
