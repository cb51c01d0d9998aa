/*
 * Reacts to each consent state emitted by a flow and decides whether MainActivity should show the
 * consent form. It first checks the emitted state and the activity's lifecycle flags. It then asks
 * RemoteConfigs whether consent is needed, and either logs that it isn't or launches the
 * form-showing coroutine in the activity's lifecycle scope.
 */
package ai.fenribex.grammargpt;

import co.solvaza.library.objects.MyPair;

import kotlin.Unit;

import unnamed.Continuation2;
import unnamed.ConsentState;
import unnamed.CoroutineBuilders;
import unnamed.FlowCollector;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.RemoteConfigs;
import unnamed.Tracker;
import unnamed.TrackEvent;

public final class ConsentStateCollector implements FlowCollector {
    public final MainActivity activity;

    public ConsentStateCollector(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // unnamed.FlowCollector
    public final Object emit(Object obj, Continuation2 continuation) {
        ConsentState consentState = (ConsentState) obj;
        boolean z = consentState.ready;
        MainActivity mainActivity = this.activity;
        // The form is considered only when the state is ready, a form is available and not
        // dismissed, and the activity is not paused, not already showing the form, and neither
        // finishing nor destroyed.
        if (z && consentState.formAvailable && !consentState.dismissed && !mainActivity.paused && !mainActivity.consentFormShowing && !mainActivity.paused && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            try {
                MyPair myPair = RemoteConfigs.itemStoreConfig;
                if (!RemoteConfigs.isNeedShowConsent()) {
                    Tracker.instance.log(TrackEvent.CONSENT_NOT_REQUIRED);
                } else {
                    // Set before the launch, so a later emission arriving while the coroutine runs
                    // fails the consentFormShowing check and cannot start a second form.
                    mainActivity.consentFormShowing = true;
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, new MainActivity$showConsentFormInMain$1(mainActivity, null), 3);
                }
            } catch (Exception e) {
                // Any exception from the config check or the launch goes to the activity's
                // handleError instead of the flow collector.
                mainActivity.handleError(e);
            }
        }
        return Unit.INSTANCE;
    }
}
