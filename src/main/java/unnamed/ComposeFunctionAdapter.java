/*
 * A Function2 that takes an nH value and an Integer change mask and runs one of eight bodies
 * chosen by kind, wrapping the same lambda each time. Every branch returns Unit.INSTANCE. Cases 1,
 * 2, 3 and 5 first ask the wu0 view of the first argument, through P, whether to run, and
 * otherwise call S. Cases 0, 4, 6 and the default ignore the incoming mask and pass fixed flags
 * instead.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeFunctionAdapter implements Function2 {
    public final int kind;
    public final androidx.compose.runtime.internal.a lambda;

    public ComposeFunctionAdapter(androidx.compose.runtime.internal.a lambda, int kind) {
        this.kind = kind;
        this.lambda = lambda;
    }

    /**
     * The middle int is not stored; only the lambda and kind are kept.
     */
    public ComposeFunctionAdapter(androidx.compose.runtime.internal.a lambda, int ignored, int kind) {
        this.kind = kind;
        this.lambda = lambda;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                // Case 0 unboxes the mask only to check its type. ContentWrapper.wrap gets the
                // flags derived from the constant 7.
                p0 = (nH) p0;
                ((Integer) p1).intValue();
                int flags = ColorResources.updateFlags(7);
                ContentWrapper.wrap(lambda, (nH) p0, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 1: {
                p0 = (nH) p0;
                int changed = (Integer) p1;
                // P receives bit 0 of the mask and whether the low two bits differ from 2. For
                // example, changed = 2 gives P(0, false) and changed = 3 gives P(1, true).
                if (((wu0) p0).P(changed & 1, (changed & 3) != 2)) {
                    // Builds a kind-2 adapter over the same lambda, wraps it with key 984537935
                    // via StringResources.wrapLambda, and hands it to ContentWrapper.wrap with 6.
                    // The nested adapter then runs the lambda itself.
                    ContentWrapper.wrap(StringResources.wrapLambda(984537935, (nH) p0, new ComposeFunctionAdapter(this.lambda, 2)), (nH) p0, 6);
                } else {
                    ((wu0) p0).S();
                }
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 2: {
                p0 = (nH) p0;
                int changed = (Integer) p1;
                if (((wu0) p0).P(changed & 1, (changed & 3) != 2)) {
                    // The lambda is called with the nH value and a fixed 0 instead of the incoming
                    // mask.
                    this.lambda.invoke((nH) p0, Integer.valueOf(0));
                } else {
                    ((wu0) p0).S();
                }
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 3: {
                p0 = (nH) p0;
                int changed = (Integer) p1;
                if (((wu0) p0).P(changed & 1, (changed & 3) != 2)) {
                    // This shape passes DefaultScope.INSTANCE ahead of the nH value and a fixed 6.
                    this.lambda.invoke(DefaultScope.INSTANCE, (nH) p0, Integer.valueOf(6));
                } else {
                    ((wu0) p0).S();
                }
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 4: {
                p0 = (nH) p0;
                ((Integer) p1).intValue();
                int flags = ColorResources.updateFlags(7);
                MiscUtils2.provideLocalizedContent(this.lambda, (nH) p0, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 5: {
                p0 = (nH) p0;
                int changed = (Integer) p1;
                if (((wu0) p0).P(changed & 1, (changed & 3) != 2)) {
                    // Shares CoroutineErrorReporter.showContent with case 6. This case passes 0
                    // after the P check; case 6 passes flags derived from 1.
                    CoroutineErrorReporter.showContent(this.lambda, (nH) p0, 0);
                } else {
                    ((wu0) p0).S();
                }
                Unit result = Unit.INSTANCE;
                return result;
            }
            case 6: {
                p0 = (nH) p0;
                ((Integer) p1).intValue();
                int flags = ColorResources.updateFlags(1);
                CoroutineErrorReporter.showContent(this.lambda, (nH) p0, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
            // Any kind outside 0 to 6 lands here and shows the lambda through
            // ContentContainer.show, with flags derived from 55.
            default: {
                p0 = (nH) p0;
                ((Integer) p1).intValue();
                int flags = ColorResources.updateFlags(55);
                ContentContainer.show(this.lambda, (nH) p0, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
        }
    }
}
