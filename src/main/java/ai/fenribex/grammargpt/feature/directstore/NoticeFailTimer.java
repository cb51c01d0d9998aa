package ai.fenribex.grammargpt.feature.directstore;

import android.os.CountDownTimer;

import unnamed.CoroutineBuilders;
import unnamed.LifecycleScopes;

/**
 * Countdown with a one-second interval. It acts only when it runs out, since onTick does nothing.
 */
public final class NoticeFailTimer extends CountDownTimer {
    public final DirectStorePremium5Activity activity;

    public NoticeFailTimer(DirectStorePremium5Activity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        int initMarker = DirectStorePremium5Activity.INIT_MARKER;
        DirectStorePremium5Activity currentActivity = this.activity;
        currentActivity.setLoadingVisible(false);
        CoroutineBuilders.launch(LifecycleScopes.getLifecycleScope(currentActivity), null, null, new DirectStorePremium5Activity$noticeFail$1(currentActivity, null, null), 3);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}
