/*
 * A change operation that takes a Function0 from the first object operand and queues it on the
 * tracker's sideEffects list without calling it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FunctionInvokeAction extends ChangeOperation {
    /**
     * Shared instance built with arguments 0, 1 and 1.
     */
    public static final FunctionInvokeAction DEFAULT = new FunctionInvokeAction(0, 1, 1);

    public FunctionInvokeAction(int executeTtl, int maxDepth, int maxExecutionBudget) {
        super(executeTtl, maxDepth, maxExecutionBudget);
    }

    @Override
    public final void execute(PdfBitMatrix operands, NodeApplier applier, SlotTableWriter writer, RememberTracker tracker, OperationContext context) {
        // Slot 0 must hold a Function0, or the cast fails.
        Function0 function = (Function0)operands.getObject(0);
        ((GrowableList)tracker.sideEffects).add(function);
    }
}
