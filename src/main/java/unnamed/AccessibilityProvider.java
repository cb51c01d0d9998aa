/*
 * Adapts the platform accessibility node provider callbacks to the host adapter. Node creation
 * looks up an item with findItem, focus lookup uses getItem, and actions are forwarded to
 * onExtraCommand. A lookup that finds no node returns null instead of an info object.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class AccessibilityProvider extends AccessibilityNodeProvider {

    public final MultiListenerAdapter host;

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        AccessibilityNode accessibilitynode = host.findItem(i);
        if (accessibilitynode == null)
        {
            return null;
        } else
        {
            return accessibilitynode.info;
        }
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String s, int i) {
        // Dereferences host so a null host throws here; text search then reports null rather than
        // a list.
        host.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        AccessibilityNode accessibilitynode = host.getItem(i);
        if (accessibilitynode == null)
        {
            return null;
        } else
        {
            return accessibilitynode.info;
        }
    }

    @Override
    public final boolean performAction(int i, int j, Bundle bundle) {
        return host.onExtraCommand(i, j, bundle);
    }

    public AccessibilityProvider(MultiListenerAdapter multilisteneradapter) {
        host = multilisteneradapter;
    }
}
