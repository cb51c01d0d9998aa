/*
 * Click listener for the onboarding activity, where kind picks the action: kind 1 finishes
 * onboarding, while kind 0 and any other kind advance to the next page.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.onboarding.onboarding7.Onboarding7Activity;

import android.view.View;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int kind;
    public final Onboarding7Activity activity;

    public OnboardingClickListener(Onboarding7Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                int page = Onboarding7Activity.FIRST_PAGE;
                this.activity.goToNextPage();
                return;
            }
            case 1: {
                int page = Onboarding7Activity.FIRST_PAGE;
                // Only kind 1 calls onFinish; every other kind calls goToNextPage.
                this.activity.onFinish();
                return;
            }
            default: {
                int page = Onboarding7Activity.FIRST_PAGE;
                this.activity.goToNextPage();
            }
        }
    }
}
