/*
 * Holds one shared instance in INSTANCE, created when the class initializes.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SharedInstanceHolder {
    @NotNull
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
