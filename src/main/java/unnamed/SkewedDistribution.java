/*
 * Piecewise rational distribution split at mode, with scale shaping both sides; pdf is the
 * derivative of cdf on each side.
 */
package unnamed;

public final class SkewedDistribution extends SentinelValue {
    public double scale;
    public double mode;

    @Override
    public final double cdf(double x) {
        double u = this.mode;
        double v = this.scale;
        // Both branches give mode at x = mode, and cdf is 0 at x = 0 and 1 at x = 1. Example: mode
        // 0.5, scale 2, x 0.25 gives 0.125/0.75, about 0.167.
        if (x < u) {
            return u * x / (x + (u - x) * v);
        }
        return 1.0 + (x - 1.0) * (1.0 - u) / (1.0 - x - v * (u - x));
    }

    @Override
    public final double pdf(double x) {
        double u = this.mode;
        double v = this.scale;
        if (x < u) {
            double t = x + (u - x) * v;
            return u * v * u / (t * t);
        }
        double t = (u - x) * -v - x + 1.0;
        return (u - 1.0) * v * (u - 1.0) / (t * t);
    }
}
