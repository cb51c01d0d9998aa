/*
 * Swaps in a new completer on a Camera2ControlSession and, when the session is active, requests a
 * future from its camera control. Both mode values run the same steps: set pendingUpdate, pass an
 * OperationCanceledException to any earlier completer through its b method and clear it, store the
 * new completer, then, if the session is active, get a future through a CallbackDispatcher, attach
 * a SwitchingRunnable to run on the session's executor, and clear pendingUpdate. An inactive
 * session keeps pendingUpdate true with the new completer stored.
 */
package unnamed;

import androidx.camera.core.CameraControl;

public final class CameraControlUpdateTask implements Runnable {

    public final int mode;

    public final Camera2ControlSession control;
    public final androidx.concurrent.futures.b completer;

    public CameraControlUpdateTask(Camera2ControlSession control, androidx.concurrent.futures.b completer, int mode) {
        this.mode = mode;
        this.control = control;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                androidx.concurrent.futures.b completer = this.completer;
                Camera2ControlSession session = this.control;
                session.pendingUpdate = true;
                CameraControl.OperationCanceledException operationCanceledException =
                        new CameraControl.OperationCanceledException(
                                "Camera2CameraControl was updated with new options.");
                // The exception goes to the earlier completer before it is replaced, so at most
                // one completer is pending on the session at a time.
                androidx.concurrent.futures.b previousCompleter = session.pendingCompleter;
                if (previousCompleter != null) {
                    previousCompleter.b(operationCanceledException);
                    session.pendingCompleter = null;
                }
                session.pendingCompleter = completer;
                if (session.isActive) {
                    CameraControlImpl cameraControl = session.cameraControl;
                    // getClass() throws NullPointerException when cameraControl is null, before
                    // any future is built.
                    cameraControl.getClass();
                    FutureChains.propagate(CallbackFutures.getFuture(new CallbackDispatcher(cameraControl, 15)))
                            .addListener(new SwitchingRunnable(session, 17), session.executor);
                    session.pendingUpdate = false;
                    return;
                }
                return;
            default:
                androidx.concurrent.futures.b completer2 = this.completer;
                Camera2ControlSession session2 = this.control;
                session2.pendingUpdate = true;
                CameraControl.OperationCanceledException operationCanceledException2 =
                        new CameraControl.OperationCanceledException(
                                "Camera2CameraControl was updated with new options.");
                androidx.concurrent.futures.b previousCompleter2 = session2.pendingCompleter;
                if (previousCompleter2 != null) {
                    previousCompleter2.b(operationCanceledException2);
                    session2.pendingCompleter = null;
                }
                session2.pendingCompleter = completer2;
                if (session2.isActive) {
                    CameraControlImpl cameraControl2 = session2.cameraControl;
                    cameraControl2.getClass();
                    FutureChains.propagate(CallbackFutures.getFuture(new CallbackDispatcher(cameraControl2, 15)))
                            .addListener(new SwitchingRunnable(session2, 17), session2.executor);
                    session2.pendingUpdate = false;
                    return;
                }
                return;
        }
    }
}
