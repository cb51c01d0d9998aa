/*
 * Compose state holder whose behaviour depends on which constructor built it. With kind 0, a
 * Function1 is wrapped in a LambdaState that b() returns. With kind 1, the Function0 goes to the
 * superclass and a default mutation policy is kept. a() builds a ProvidedValue that flags a null
 * value and carries the policy only for kind 1.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DerivedState extends androidx.compose.runtime.h {
    // 0: built from a Function1, 1: built from a Function0 with a mutation policy
    public final int kind;
    public final Object backing;

    public DerivedState(final Function0 function0) {
        super(function0);
        this.kind = 1;
        this.backing = MutationPolicies.DEFAULT;
    }

    @Override
    public final ProvidedValue a(final Object o) {
        switch (this.kind) {
            case 0: {
                return new ProvidedValue(this, o, o == null, null, true);
            }
            default: {
                return new ProvidedValue(this, o, o == null, (StateRecordPolicy)this.backing, true);
            }
        }
    }

    @Override
    public SnapshotPolicy b() {
        switch (this.kind) {
            case 0: {
                // The cast holds because only the Function1 constructor sets kind 0, and it stores
                // a LambdaState in backing.
                return (LambdaState)this.backing;
            }
            default: {
                return super.b();
            }
        }
    }

    public DerivedState(final Function1 function1) {
        // The superclass receives a ConstantFunction built from 22 instead of function1; the
        // Function1 is reachable only through backing.
        super(new ConstantFunction(22));
        this.kind = 0;
        this.backing = new LambdaState(function1);
    }
}
