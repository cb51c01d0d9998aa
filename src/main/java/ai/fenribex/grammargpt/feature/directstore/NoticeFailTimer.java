/*
 * Counts down millisInFuture in one-second ticks and does nothing on each tick. When it expires,
 * it hides the activity's loading state and shows the failure notice with no callback.
 */
package ai.fenribex.grammargpt.feature.directstore;

import android.os.CountDownTimer;

public final class NoticeFailTimer extends CountDownTimer {
    public final DirectStorePremium5Activity activity;

    public NoticeFailTimer(DirectStorePremium5Activity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        DirectStorePremium5Activity currentActivity = this.activity;
        currentActivity.setLoadingVisible(false);
        currentActivity.noticeFail(null);
    }

    /**
     * Left empty because only expiry triggers behaviour.
     */
    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}
