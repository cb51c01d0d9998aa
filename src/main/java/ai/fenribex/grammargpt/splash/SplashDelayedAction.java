/*
 * Runs one of two splash steps, chosen by the action code. Code 0 opens the onboarding screen, but
 * only while the activity is neither finishing nor destroyed. Any other code opens the direct
 * store with LAUNCH as the source and a SplashRunnable built with code 4 as the callback.
 */
package ai.fenribex.grammargpt.splash;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom;

import unnamed.SplashRunnable;

public final class SplashDelayedAction implements Runnable {
    public final int action;
    public final SplashActivity activity;

    public SplashDelayedAction(SplashActivity splashActivity, int action) {
        this.action = action;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (this.action) {
            case 0:
                {
                    // This check skips navigation if the activity is already finishing or
                    // destroyed when run is called.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.openOnboardingScreen();
                    }
                    return;
                }
            default:
                {
                    // This branch has no finishing or destroyed check, so the direct store is
                    // opened whatever the activity's state.
                    DirectStoreFrom from = DirectStoreFrom.LAUNCH;
                    SplashRunnable callback = new SplashRunnable(activity, 4);
                    activity.openDirectStore(from, callback);
                    return;
                }
        }
    }
}
