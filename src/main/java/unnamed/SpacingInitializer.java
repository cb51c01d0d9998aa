/*
 * Writes a modifier name and two Dp values into the inspector info object passed to invoke.
 * Variant 0 records them as offset x and y, and any other variant records them as padding
 * horizontal and vertical. Each call mutates that object and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills inspector info for an offset (variant 0) or a padding (any other variant) modifier.
 */
public final class SpacingInitializer implements Function1 {

    /**
     * Only 0 is special-cased, so 1, 2 or -5 all take the padding branch.
     */
    public final int variant;
    /**
     * Wrapped in a new DpValue on each call, together with second.
     */
    public final float first;
    public final float second;

    public SpacingInitializer(int variant, float first, float second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (variant) {
            case 0: {
                // Unchecked cast: an argument of any other type throws ClassCastException.
                oM0 inspectorInfo = (oM0) value;
                inspectorInfo.name = "offset";
                PropertyBag properties = inspectorInfo.properties;
                properties.set(new DpValue(this.first), "x");
                properties.set(new DpValue(this.second), "y");
                return Unit.INSTANCE;
            }
            default: {
                oM0 inspectorInfo = (oM0) value;
                inspectorInfo.name = "padding";
                PropertyBag properties = inspectorInfo.properties;
                properties.set(new DpValue(this.first), "horizontal");
                properties.set(new DpValue(this.second), "vertical");
                return Unit.INSTANCE;
            }
        }
    }
}
