/*
 * A Runnable that starts one of two MainActivity coroutines in the activity's lifecycle scope,
 * chosen by the action code given at construction.
 */
package ai.fenribex.grammargpt;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class MainActivityLauncher implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityLauncher(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        // Action 0 launches the onShowConsentFormCompleted coroutine; every other value, not only
        // 1, falls to default and launches the setupView coroutine.
        switch (i) {
            case 0:
                int i2 = MainActivity.classFlags;
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, new MainActivity$onShowConsentFormCompleted$1$1(mainActivity, null), 3);
                return;
            default:
                int i3 = MainActivity.classFlags;
                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, new MainActivity$setupView$6$1(mainActivity, null), 3);
                return;
        }
    }
}
