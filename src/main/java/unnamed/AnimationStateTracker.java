/*
 * Remembers the last animation inputs so callers can tell whether anything changed. update
 * compares packed start and end values, an optional value array and a packed pair of ints against
 * the stored state. updateAt refreshes an entry only when its timestamp moves forward or is still
 * the Long.MIN_VALUE sentinel.
 */
package unnamed;

public final class AnimationStateTracker {
    public final ObjectPool2 pool;
    public RectHitEntry listener;
    public long lastKey;
    public long lastFrameTime;
    public long lastStart;
    public long lastEnd;
    public float[] lastValues;

    public AnimationStateTracker() {
        this.pool = new ObjectPool2();
        this.lastFrameTime = -1L;
        this.lastStart = 0L;
        this.lastEnd = 0L;
    }

    public final void updateAt(RectHitEntry entry, long timeBudget, long fps, float[] x, long y) {
        long lastRect = entry.lastRect;
        long elapsed = y - lastRect;
        boolean due;
        // The sentinel needs its own test because y - Long.MIN_VALUE overflows: for any y of zero
        // or more the difference wraps negative and would never count as due.
        if (elapsed > 0L) {
            due = true;
        } else if (lastRect == Long.MIN_VALUE) {
            due = true;
        } else {
            due = false;
        }

        if (due) {
            entry.lastRect = y;
            entry.updateRect(entry.packedSize, entry.zOrder, timeBudget, fps, x);
        }
    }

    public final boolean update(long end, long start, float[] values, int high, int low) {
        boolean changed;
        if (!PackedValue.isEqual(start, this.lastStart)) {
            this.lastStart = start;
            changed = true;
        } else {
            changed = false;
        }

        if (!PackedValue.isEqual(end, this.lastEnd)) {
            this.lastEnd = end;
            changed = true;
        }

        // Any non-null array counts as a change; its contents are not compared.
        if (values != null) {
            this.lastValues = values;
            changed = true;
        }

        // Pack both ints into one long key
        long key = (long) high << 32 | (long) low & 4294967295L;
        // Example: high 1 and low -1 give 0x1FFFFFFFF. The mask stops low's sign bits from
        // overwriting high. A new key returns true at once, before changed is consulted.
        if (key != this.lastKey) {
            this.lastKey = key;
            return true;
        }

        return changed;
    }
}
