/*
 * Function0 whose id picks one of two actions on a DirectStorePremium31Activity. Id 0 builds and
 * returns a PremiumItem31Delegate from the activity's delegate input. Any other id dismisses the
 * store with true and returns Unit.a.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium31Activity;
import ai.fenribex.grammargpt.feature.directstore.PremiumItem31Delegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DirectStoreLambda implements Function0<Object> {

    public final DirectStorePremium31Activity activity;

    /**
     * Selects the branch in invoke; only 0 has its own case.
     */
    public final int id;

    public DirectStoreLambda(final DirectStorePremium31Activity activity, final int id) {

        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {

        final DirectStorePremium31Activity activity = this.activity;

        // Every id except 0 falls to default, so both 1 and -5 dismiss the store.
        switch (this.id) {

            default: {
                final int variant = DirectStorePremium31Activity.STORE_VARIANT;
                activity.dismissStore(true);
                return Unit.a;
            }
            case 0: {
                final int variant = DirectStorePremium31Activity.STORE_VARIANT;
                return new PremiumItem31Delegate(activity.getDelegateInput());
            }
        }
    }
}
