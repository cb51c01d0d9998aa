/*
 * Single-method contract that takes a delegate wrapper, an int and a Bundle and returns a boolean.
 */
package unnamed;

import android.os.Bundle;

public interface ActionHandler {
    boolean performAction(DelegateWrapper delegateWrapper, int i, Bundle bundle);
}
