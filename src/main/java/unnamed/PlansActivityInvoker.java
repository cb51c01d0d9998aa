/*
 * A Function0 bound to a DirectStore9FullPlansActivity, with a mode that picks the action. Mode 0
 * returns a new DirectStorePlanItem built from the activity's store config and style. Any other
 * mode calls openCancelGuide and returns Unit.INSTANCE.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore9FullPlansActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlansActivityInvoker
    implements Function0
{

    public PlansActivityInvoker(DirectStore9FullPlansActivity directstore9fullplansactivity, int i)
    {
        mode = i;
        activity = directstore9fullplansactivity;
    }

    public final Object invoke()
    {
        switch(mode)
        {
        default:
            activity.openCancelGuide();
            return Unit.INSTANCE;

        case 0:
            int i = DirectStore9FullPlansActivity.initialMode;
            return new DirectStorePlanItem(activity.getDirectStoreConfig(), activity.getDirectStoreStyle());
        }
    }

    public final int mode;
    public final DirectStore9FullPlansActivity activity;
}
