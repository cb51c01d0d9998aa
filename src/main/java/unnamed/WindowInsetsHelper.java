package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

public abstract class WindowInsetsHelper {

    /**
     * Computes the system window insets the view would apply for {@code insetsOut},
     * relative to {@code insetsBase}, and writes them back into {@code insetsOut}.
     */
    public static void applySystemInsets(@NonNull final View view,
                                         @NonNull final Rect insetsOut,
                                         @NonNull Rect insetsBase) {
        // insetsBase receives the insets the view keeps for itself, and the returned insets are
        // what is left over for its children.
        Insets systemInsets = view.computeSystemWindowInsets(
                new WindowInsets.Builder()
                        .setSystemWindowInsets(
                                Insets.of(insetsOut)
                        ).build(),
                insetsBase
        ).getSystemWindowInsets();
        // Overwrites the caller's rect in place, so the values passed in are lost.
        insetsOut.set(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
    }
}
