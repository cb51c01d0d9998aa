/*
 * Wraps platform WindowInsets for a WindowInsetsCompat host and keeps stable insets in a field.
 * That field is filled on first read, copied by the copy constructor, or set directly. Consume
 * calls go to the wrapped platform insets, and their results come back wrapped in a new
 * WindowInsetsCompat with no view.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.annotation.NonNull;

/**
 * Inset implementation that adds stable inset support, computed lazily from the platform insets.
 */
public class WindowInsetsCompatImpl extends WindowInsetsCompatImplBase {
    /**
     * A null value means not yet computed or set; getStableInsets fills it on demand.
     */
    public InsetsValue stableInsets = null;

    /** Constructor wrapping the framework's WindowInsets object */
    public WindowInsetsCompatImpl(@NonNull final WindowInsetsCompat host,
                           @NonNull final WindowInsets insets) {
        super(host, insets);
    }

    /** Copy constructor */
    public WindowInsetsCompatImpl(@NonNull final WindowInsetsCompat host,
                           @NonNull final WindowInsetsCompatImpl other) {
        super(host, other);
        // The copy takes over the cached value, so a copy made after a read does not compute it
        // again.
        stableInsets = other.stableInsets;
    }

    @Override
    public void setStableInsets(final InsetsValue stableInsets) {
        // A value set here is returned by getStableInsets in place of the platform values; passing
        // null makes the next read compute them from the platform again.
        this.stableInsets = stableInsets;
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        // The result is built from the platform's consumed copy, so a stable value set through
        // setStableInsets is not passed along.
        return WindowInsetsCompat.fromPlatform(null, platformInsets.consumeStableInsets());
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.fromPlatform(null, platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @NonNull
    @Override
    public final InsetsValue getStableInsets() {
        // The first read builds an InsetsValue from the four stable edges of the platform insets;
        // later reads return that same object.
        if (stableInsets == null) {
            final WindowInsets insets = platformInsets;
            stableInsets = InsetsValue.of(
                    insets.getStableInsetLeft(), insets.getStableInsetTop(),
                    insets.getStableInsetRight(), insets.getStableInsetBottom());
        }
        return stableInsets;
    }
}
