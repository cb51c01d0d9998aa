/*
 * Holds three int values for a page's title, subtitle and image, with equality, hashing and a
 * string form built from all three.
 */
package unnamed;

public final class SimplePage implements StepContent {
    public final int imageRes;
    public final int subtitleRes;
    public final int titleRes;

    public SimplePage(int titleRes, int subtitleRes, int imageRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.imageRes = imageRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimplePage)) {
            return false;
        }
        SimplePage simplePage = (SimplePage) obj;
        // Two pages are equal only when all three values match; the class is final, so no subclass
        // can break symmetry.
        return this.titleRes == simplePage.titleRes && this.subtitleRes == simplePage.subtitleRes && this.imageRes == simplePage.imageRes;
    }

    @Override
    public final int hashCode() {
        // Combines the three values with multiplier 31, so titleRes 1, subtitleRes 2 and imageRes
        // 3 give (1×31+2)×31+3 = 1026.
        return (this.titleRes * 31 + this.subtitleRes) * 31 + this.imageRes;
    }

    @Override
    public final String toString() {
        // Produces text such as "SimplePage(titleRes=1, subtitleRes=2, imageRes=3)".
        StringBuilder sb = new StringBuilder("SimplePage(titleRes=");
        sb.append(this.titleRes);
        sb.append(", subtitleRes=");
        sb.append(this.subtitleRes);
        sb.append(", imageRes=");
        return sb.append(this.imageRes).append(')').toString();
    }
}
