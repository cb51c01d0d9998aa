/*
 * Static pass-through to the platform PopupWindow.setTouchModal.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setTouchModalCompat(PopupWindow popupWindow, boolean touchModal) {
        popupWindow.setTouchModal(touchModal);
    }
}
