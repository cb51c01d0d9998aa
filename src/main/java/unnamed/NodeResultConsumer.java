/*
 * Receives NodeInputPacket values and either closes an aborted packet's resource or hands the
 * packet to a NodeOutputTask on the owner's executor. The task's mode is the reverse of the
 * consumer's: consumer mode 0 starts task mode 1, and any other mode starts task mode 0 and also
 * logs a warning before closing an aborted packet.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class NodeResultConsumer implements ActionConsumer {
    public final int mode;

    public final ProcessingNodeHost owner;

    public NodeResultConsumer(ProcessingNodeHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        try {
            switch (mode) {
                case 0:
                    if (((NodeInputPacket) obj).request.state.aborted) {
                        ((NodeInputPacket) obj).resource.close();
                    } else {
                        NodeOutputTask runnable = new NodeOutputTask(owner, (NodeInputPacket) obj, 1);
                        ((Executor) owner.executor).execute(runnable);
                    }
                    break;
                default:
                    if (((NodeInputPacket) obj).request.state.aborted) {
                        GeneralUtil.logWarn("ProcessingNode");
                        ((NodeInputPacket) obj).resource.close();
                    } else {
                        NodeOutputTask runnable = new NodeOutputTask(
                                owner,
                                (NodeInputPacket) obj,
                                0);
                        ((Executor) owner.executor).execute(runnable);
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones from close, leaves accept unwrapped; the throw
            // keyword only satisfies the compiler, since the helper never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
