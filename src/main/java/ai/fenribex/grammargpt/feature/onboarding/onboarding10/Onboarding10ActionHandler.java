package ai.fenribex.grammargpt.feature.onboarding.onboarding10;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.l;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineScopeHolder;
import unnamed.DispatcherProvider;
import unnamed.GeneralUtils;
import unnamed.MainDispatcher;
import unnamed.Onboarding10StepCompanion;
import unnamed.Onboarding10UiState;
import unnamed.StringUtils2;
import unnamed.SurveyOption;

/**
 * Action callback for onboarding 10. actionId 0 handles the action button, and any other id skips
 * personalization.
 */
public final class Onboarding10ActionHandler implements Function0 {
    public final int actionId;
    public final Onboarding10Activity activity;

    public Onboarding10ActionHandler(Onboarding10Activity onboarding10Activity, int i) {
        this.actionId = i;
        this.activity = onboarding10Activity;
    }

    @Override
    public final Object invoke() {
        Onboarding10Activity onboarding10Activity = this.activity;
        switch (this.actionId) {
            case 0: {
                int initMarker = Onboarding10Activity.initMarker;
                Onboarding10ViewModel viewModel = onboarding10Activity.getViewModel();
                l state = viewModel.state;
                Onboarding10UiState value = (Onboarding10UiState) state.getValue();
                Onboarding10StepCompanion companion = Onboarding10Step.Companion;
                int currentStep = value.currentStep;
                // Survey-step validation happens here; the other steps go straight to the shared
                // launch at the end.
                if (Onboarding10StepCompanion.fromStep(currentStep) == Onboarding10Step.SURVEY_PURPOSE) {
                    Iterable options = (Iterable) value.surveyOptions;
                    ArrayList selectedOptions = new ArrayList<>();
                    for (Object option : options) {
                        if (((SurveyOption) option).isSelected) {
                            selectedOptions.add(option);
                        }
                    }
                    // With nothing selected, only the empty-selection handler runs, and the
                    // handler returns before the advance launch.
                    if (selectedOptions.isEmpty()) {
                        CoroutineBuilders.launch(GeneralUtils.getViewModelScope(viewModel), null, null, new Onboarding10ViewModel$onActionButtonClick$1(viewModel, null), 3);
                        return Unit.INSTANCE;
                    }
                    // Finds the first selected option flagged isOther, or null when none is.
                    Iterator iterator = selectedOptions.iterator();
                    Object otherOption;
                    do {
                        if (!iterator.hasNext()) {
                            otherOption = null;
                            break;
                        }
                        otherOption = iterator.next();
                    } while (!((SurveyOption) otherOption).isOther);
                    if (otherOption != null) {
                        // This is the typed text limited to 100 characters, the same limit the
                        // length check below uses. It is written into the state together with
                        // either error.
                        String truncated = StringUtils2.truncate(100, viewModel.customPurposeText);
                        // A blank "other" text shows the required-field error. Text over 100
                        // characters shows the maximum-length error. Both cases return without
                        // submitting or advancing.
                        if (StringsKt.isBlank(viewModel.customPurposeText)) {
                            Object current;
                            // retry until the state update is applied
                            while (!state.i(current = state.getValue(),
                                    Onboarding10UiState.copyWith((Onboarding10UiState) current, 0, 0, null, truncated,
                                    ai.fenribex.grammargpt.R.string.error_please_fill_out_this_field, 7))) {}
                            return Unit.INSTANCE;
                        }
                        if (viewModel.customPurposeText.length() > 100) {
                            Object current;
                            // retry until the state update is applied
                            while (!state.i(current = state.getValue(),
                                    Onboarding10UiState.copyWith((Onboarding10UiState) current, 0, 0, null, truncated,
                                    ai.fenribex.grammargpt.R.string.error_maximum_100_characters, 7))) {}
                            return Unit.INSTANCE;
                        }
                    }
                    // Valid selections are submitted with the state snapshot read at the start of
                    // this handler, not with any later value.
                    CoroutineBuilders.launch(GeneralUtils.getViewModelScope(viewModel), null, null, new Onboarding10ViewModel$onActionButtonClick$4(viewModel, value, null), 3);
                }
                // Reached for every step unless validation returned early above. The advance runs
                // on the main dispatcher.
                CoroutineScopeHolder scope = GeneralUtils.getViewModelScope(viewModel);
                CoroutineDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
                CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new Onboarding10ViewModel$onActionButtonClick$5(viewModel, null), 2);
                return Unit.INSTANCE;
            }
            default: {
                int initMarker = Onboarding10Activity.initMarker;
                Onboarding10ViewModel viewModel = onboarding10Activity.getViewModel();
                CoroutineScopeHolder scope = GeneralUtils.getViewModelScope(viewModel);
                CoroutineDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
                // Skipping personalization also runs on the main dispatcher in the view model
                // scope.
                CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new Onboarding10ViewModel$onSkipPersonalizationClick$1(viewModel, null), 2);
                return Unit.INSTANCE;
            }
        }
    }
}
