/*
 * Maps AppDarkMode ordinals to switch case numbers: ON to 1, OFF to 2, SYSTEM to 3, and any other
 * ordinal to 0.
 */
package unnamed;

import ai.fenribex.grammargpt.core.common.model.AppDarkMode;

public abstract class DarkModeMapping
{
    public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$common$model$AppDarkMode;

    static {
        final int[] mapping = new int[AppDarkMode.values().length];
        // Each NoSuchFieldError catch lets the table build when that constant is absent at run
        // time, leaving its entry 0.
        try {
            mapping[AppDarkMode.ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppDarkMode.OFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppDarkMode.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$fenribex$grammargpt$core$common$model$AppDarkMode = mapping;
    }
}
