/*
 * Wraps a camera2 SessionConfiguration built from the given outputs, executor and state callback,
 * and exposes it through SessionConfigWrapper. The constructor reads the outputs back from the
 * built configuration. It wraps each one in a holder whose wrapper class depends on the running
 * SDK level, and stores them as an unmodifiable list. The other methods forward reads and writes
 * of input configuration, session parameters, callback, executor and session type to the
 * underlying configuration. Hashing and equality delegate to it too.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SessionConfigImpl implements SessionConfigWrapper {
    public final SessionConfiguration sessionConfiguration;
    public final List outputConfigurations;

    public SessionConfigImpl(ArrayList outputs, androidx.camera.core.impl.utils.executor.b executor, CaptureSessionStateCallback callback) {
        // The first argument 0 is SessionConfiguration.SESSION_REGULAR. The outputs are converted
        // to platform OutputConfigurations before construction.
        this.sessionConfiguration = new SessionConfiguration(0, SessionConfigHelper.toOutputConfigurations(outputs), executor, callback);
        // Reads the outputs back from the built configuration, so the wrapped list follows the
        // same order as the session's own list.
        List<OutputConfiguration> configurations = this.sessionConfiguration.getOutputConfigurations();
        ArrayList wrapped = new ArrayList(configurations.size());
        for (OutputConfiguration configuration : configurations) {
            OutputConfigHolder holder;
            // A null configuration becomes a null holder instead of being dropped, so positions
            // still line up with the platform list.
            if (configuration == null) {
                holder = null;
            } else {
                // pick the wrapper matching the platform level
                int sdk = Build.VERSION.SDK_INT;
                // Checks run from the highest level down. For example, SDK 30 fails the 33 check
                // and gets the API 28 wrapper; below 26, the base wrapper is used.
                OutputConfigWrapper wrapper = sdk >= 33 ? new OutputConfigWrapperApi33(configuration)
                        : sdk >= 28 ? new OutputConfigWrapperApi28(new OutputConfigStateApi28(configuration))
                        : sdk >= 26 ? new OutputConfigWrapperApi26(new OutputConfigStateApi26(configuration))
                        : new OutputConfigWrapper(new OutputConfigState(configuration));
                holder = new OutputConfigHolder(wrapper);
            }
            wrapped.add(holder);
        }
        // Callers cannot add or remove holders, though the holders themselves are returned as is.
        this.outputConfigurations = Collections.unmodifiableList(wrapped);
    }

    @Override
    public final List getOutputConfigurations() {
        return this.outputConfigurations;
    }

    @Override
    public final InputConfigWrapper getInputConfiguration() {
        return InputConfigWrapper.wrap(this.sessionConfiguration.getInputConfiguration());
    }

    @Override
    public final void setInputConfiguration(InputConfigWrapper inputConfigWrapper) {
        // Unwraps through impl to the platform InputConfiguration; a null argument throws
        // NullPointerException at this dereference.
        this.sessionConfiguration.setInputConfiguration(inputConfigWrapper.impl.inputConfiguration);
    }

    @Override
    public final int getSessionType() {
        return this.sessionConfiguration.getSessionType();
    }

    @Override
    public final void setSessionParameters(CaptureRequest captureRequest) {
        this.sessionConfiguration.setSessionParameters(captureRequest);
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.sessionConfiguration.getStateCallback();
    }

    @Override
    public final Executor getExecutor() {
        return this.sessionConfiguration.getExecutor();
    }

    @Override
    public final Object unwrap() {
        // Gives direct access to the platform object for calls that need a SessionConfiguration.
        return this.sessionConfiguration;
    }

    @Override
    public final int hashCode() {
        return this.sessionConfiguration.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigImpl)) {
            return false;
        }
        // Only another SessionConfigImpl can be equal, and the wrapped output list is not
        // compared, since it is derived from the configuration.
        return Objects.equals(this.sessionConfiguration, ((SessionConfigImpl) obj).sessionConfiguration);
    }
}
