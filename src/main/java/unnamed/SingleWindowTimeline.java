/*
 * Describes a timeline with exactly one window and one period for the given MediaEntry, with the
 * window flagged as placeholder. The only period uid is MaskingSource.PLACEHOLDER_UID. Index
 * arguments for periods and windows are ignored, because there is only one of each.
 */
package unnamed;

public final class SingleWindowTimeline extends Bundle2
{

    public SingleWindowTimeline(MediaEntry mediaEntry)
    {
        mediaInfo = mediaEntry;
    }

    @Override
    public final int getIndexOfPeriod(Object obj)
    {
        // Compared by identity, not equals: PLACEHOLDER_UID maps to 0, and any other object,
        // including an equal copy, maps to -1.
        return obj != MaskingSource.PLACEHOLDER_UID ? -1 : 0;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo period, boolean flag)
    {
        Object obj = null;
        Object obj1;
        // The id and uid are filled in only when the flag asks for them; otherwise both are passed
        // to set as null.
        if(flag)
            obj1 = Integer.valueOf(0);
        else
            obj1 = null;
        if(flag)
            obj = MaskingSource.PLACEHOLDER_UID;
        period.set(obj1, obj, 0, -9223372036854775807L, 0L, AdSchedule.NONE, true);
        return period;
    }

    @Override
    public final int getPeriodCount()
    {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int i)
    {
        return MaskingSource.PLACEHOLDER_UID;
    }

    @Override
    public final WindowInfo getWindow(int i, WindowInfo window, long l)
    {
        Object obj = WindowInfo.SINGLE_WINDOW_UID;
        window.set(mediaInfo, false, true, null, 0L, -9223372036854775807L);
        window.placeholder = true;
        return window;
    }

    @Override
    public final int getWindowCount()
    {
        return 1;
    }

    public final MediaEntry mediaInfo;
}
