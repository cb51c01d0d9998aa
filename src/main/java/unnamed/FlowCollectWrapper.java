/*
 * Adapts a FlowSource into a Jo0 by wrapping each downstream collector in a MappingCollector, with
 * mode 4 for kind 0 and mode 5 for any other kind. The upstream collect result decides the return
 * value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectWrapper implements Jo0 {
    public final int kind;
    public final FlowSource flow;

    public FlowCollectWrapper(FlowSource flow, int kind) {
        this.kind = kind;
        this.flow = flow;
    }

    @Override
    public final Object collect(Mo0 collector, Continuation2 continuation) {
        switch(this.kind) {
            case 0: {
                MappingCollector mappingCollector = new MappingCollector(collector, 4);
                Object result = this.flow.collect(mappingCollector, continuation);
                // A suspended upstream passes the COROUTINE_SUSPENDED marker back so the caller
                // suspends too; any other result is reported as Unit.INSTANCE.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                MappingCollector mappingCollector = new MappingCollector(collector, 5);
                Object result = this.flow.collect(mappingCollector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
