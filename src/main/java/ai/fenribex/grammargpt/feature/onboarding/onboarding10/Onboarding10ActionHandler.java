package ai.fenribex.grammargpt.feature.onboarding.onboarding10;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action callback for onboarding 10. actionId 0 handles the action button, and any other id skips
 * personalization.
 */
public final class Onboarding10ActionHandler implements Function0<Unit> {
    public final int actionId;
    public final Onboarding10Activity activity;

    public Onboarding10ActionHandler(Onboarding10Activity onboarding10Activity, int actionId) {
        this.actionId = actionId;
        this.activity = onboarding10Activity;
    }

    @Override
    public final Unit invoke() {
        Onboarding10ViewModel viewModel = this.activity.getViewModel();
        // The action button validates the purpose survey before moving on; skipping ends
        // onboarding from the persona survey.
        if (this.actionId == 0) {
            viewModel.onActionButtonClick();
        } else {
            viewModel.onSkipPersonalizationClick();
        }
        return Unit.INSTANCE;
    }
}
