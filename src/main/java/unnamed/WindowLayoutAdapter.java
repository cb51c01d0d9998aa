/*
 * Final subclass that passes a window layout component and callback unchanged to
 * WindowLayoutComponentWrapper.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowLayoutAdapter extends WindowLayoutComponentWrapper {
   public WindowLayoutAdapter(WindowLayoutComponent component, WindowLayoutCallback callback) {
      super(component, callback);
   }
}
