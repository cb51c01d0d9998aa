/*
 * Builds a lookup table from each ConstraintAnchor.Type ordinal to a fixed case number, from LEFT
 * as 1 through NONE as 9, which switch code indexes by ordinal. The static initializer fills the
 * table once, and after that it is only read.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;

public abstract class AnchorTypeSwitchMap {
    public static final int[] $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintAnchor$Type;

    static {
        // The array is sized by values().length, so every ordinal has a slot; any slot not
        // assigned below stays 0, which matches no case.
        int[] mapping = new int[ConstraintAnchor.Type.values().length];
        // Each assignment has its own try, so a constant missing from the runtime enum throws
        // NoSuchFieldError for that slot alone and the remaining slots still fill.
        try {
            mapping[ConstraintAnchor.Type.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.TOP.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.BASELINE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.CENTER.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ConstraintAnchor.Type.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintAnchor$Type = mapping;
    }
}
