/*
 * Opens the direct store from the splash activity with ONBOARDING as the source and a
 * SplashRunnable built with code 0 as the callback, then returns Unit so it fits a no-argument
 * callback.
 */
package ai.fenribex.grammargpt.splash;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.SplashRunnable;

public final class SplashDirectStoreAction implements Function0 {
    public final SplashActivity activity;

    public SplashDirectStoreAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        SplashActivity activity = this.activity;
        DirectStoreFrom from = DirectStoreFrom.ONBOARDING;
        SplashRunnable callback = new SplashRunnable(activity, 0);
        activity.openDirectStore(from, callback);
        return Unit.INSTANCE;
    }
}
