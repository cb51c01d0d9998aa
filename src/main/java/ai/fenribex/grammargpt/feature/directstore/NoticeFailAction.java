/*
 * Acts as a Kotlin no-argument callback for a failed store step on DirectStorePremium5Activity. It
 * hides loading, cancels any countdown timer and shows the failure notice with a callback that
 * invokes a DirectStorePremiumAction for the same activity.
 */
package ai.fenribex.grammargpt.feature.directstore;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.DirectStorePremiumAction;

public final class NoticeFailAction implements Function0<Unit> {
    public final DirectStorePremium5Activity activity;

    public NoticeFailAction(DirectStorePremium5Activity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        DirectStorePremium5Activity currentActivity = this.activity;
        currentActivity.setLoadingVisible(false);
        CountDownTimer countDownTimer = currentActivity.getCountDownTimer();
        // The timer may be unset. Cancelling it keeps its onFinish from running later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DirectStorePremiumAction action = new DirectStorePremiumAction(currentActivity, 1);
        currentActivity.noticeFail(() -> { action.invoke(); return Unit.INSTANCE; });
        return Unit.INSTANCE;
    }
}
