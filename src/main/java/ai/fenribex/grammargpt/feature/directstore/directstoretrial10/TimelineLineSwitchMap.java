/*
 * Builds a table once, when the class is first loaded, that is indexed by TimelineLine ordinal and
 * gives each constant a case number from 1 to 4.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretrial10;

// Maps TimelineLine constants to the case indices used by switch statements.
public abstract class TimelineLineSwitchMap {
    public static final int[] $SwitchMap$ai$fenribex$grammargpt$feature$directstore$directstoretrial10$TimelineLine;

    static {
        int[] iArr = new int[TimelineLine.values().length];
        // Each store has its own try, so a NoSuchFieldError for one constant leaves its slot at 0
        // while the rest are still filled; GOLD_GRADIENT, for example, reads back 3.
        try {
            iArr[TimelineLine.ZOMP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TimelineLine.BLACK.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[TimelineLine.GOLD_GRADIENT.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[TimelineLine.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $SwitchMap$ai$fenribex$grammargpt$feature$directstore$directstoretrial10$TimelineLine = iArr;
    }
}
