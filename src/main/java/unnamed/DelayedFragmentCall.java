/*
 * Deferred call whose branch is chosen by kind. For kind 0, kind 1 and any value outside 0 to 2,
 * it finds the navigation controller of the target fragment and returns the back stack entry for
 * index. For kind 2 it passes index to a one-argument function and returns Unit.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment;
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment;
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelayedFragmentCall implements Function0 {
    /**
     * Selects the branch in invoke; target must have the type that branch casts to, or invoke
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * The int given to getBackStackEntry for the fragment kinds, or the boxed argument passed to
     * the function for kind 2.
     */
    public final int index;

    public DelayedFragmentCall(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Example: kind 2 with target f and index 3 calls f(3) and returns Unit; kind 7 falls to
        // default and casts target to HumanizerFragment.
        switch (this.kind) {
            case 0:
                AiDetectorInputFragment aidetectorinputfragment = (AiDetectorInputFragment) this.target;
                return NavUtils.findNavController(aidetectorinputfragment).getBackStackEntry(this.index);
            case 1:
                AiDetectorResultFragment aidetectorresultfragment = (AiDetectorResultFragment) this.target;
                return NavUtils.findNavController(aidetectorresultfragment).getBackStackEntry(this.index);
            case 2:
                ((Function1) this.target).invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            default:
                HumanizerFragment humanizerfragment = (HumanizerFragment) this.target;
                return NavUtils.findNavController(humanizerfragment).getBackStackEntry(this.index);
        }
    }
}
