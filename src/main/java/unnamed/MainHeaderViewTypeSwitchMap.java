/*
 * Maps each MainHeaderViewType ordinal to a case number, 1 to 4 in the order HOME, KEYBOARD,
 * SETTING, HISTORY. It fills a local array and assigns it to the final field only after every slot
 * has been tried. A constant absent at runtime is skipped by its NoSuchFieldError catch, and its
 * slot stays 0.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewType;

public abstract class MainHeaderViewTypeSwitchMap
{
    public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$ui$view$MainHeaderViewType;

    static
    {
        int[] is = new int[MainHeaderViewType.values().length];
        try
        {
            is[MainHeaderViewType.HOME.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            is[MainHeaderViewType.KEYBOARD.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            is[MainHeaderViewType.SETTING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            is[MainHeaderViewType.HISTORY.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$ai$fenribex$grammargpt$core$ui$view$MainHeaderViewType = is;
    }
}
