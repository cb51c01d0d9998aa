package ai.fenribex.grammargpt.splash;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom;

import unnamed.CoroutineBuilders;
import unnamed.LifecycleScopes;
import unnamed.MainDispatcherHolder;
import unnamed.OwnerCoroutineScope;
import unnamed.SplashRunnable;

/**
 * Delayed splash step. Action 0 opens onboarding; any other value opens the direct store from
 * LAUNCH.
 */
public final class SplashDelayedAction implements Runnable {
    public final int action;
    public final SplashActivity activity;

    public SplashDelayedAction(SplashActivity splashActivity, int i) {
        this.action = i;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (this.action) {
            case 0:
                {
                    // The runnable may fire after the activity started finishing or was destroyed,
                    // and navigation is then dropped.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        OwnerCoroutineScope scope = LifecycleScopes.lifecycleScope(activity);
                        // The immediate dispatcher may run the coroutine without reposting when
                        // already on the main thread.
                        CoroutineBuilders.launch(scope, MainDispatcherHolder.dispatcher.immediate, null, new SplashActivity$openOnboardingScreen$1(activity, null), 2);
                    }
                    return;
                }
            default:
                {
                    DirectStoreFrom from = DirectStoreFrom.LAUNCH;
                    SplashRunnable callback = new SplashRunnable(activity, 4);
                    OwnerCoroutineScope scope = LifecycleScopes.lifecycleScope(activity);
                    CoroutineBuilders.launch(scope, MainDispatcherHolder.dispatcher, null, new SplashActivity$openDirectStore$1(callback, from, activity, null), 2);
                    return;
                }
        }
    }
}
