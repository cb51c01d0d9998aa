package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Maps an input to a FutureResult and may throw a checked exception.
 */
public interface ThrowingMapper {

    /**
     * Checked exceptions propagate to the caller as thrown, without being wrapped.
     */
    FutureResult apply(Object source) throws InterruptedException, ExecutionException;
}
