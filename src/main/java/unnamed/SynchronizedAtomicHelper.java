/*
 * An AtomicHelper that does compare-and-set and get-and-clear on a future's listeners, value and
 * waiters fields by locking on the future itself. Each compare-and-set writes only when the
 * current field is the same reference as expected, and reports whether it did. The get-and-clear
 * methods put in a TOMBSTONE and return the old value. setNext and setThread write their fields
 * without a lock.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final boolean compareAndSetListeners(com.google.common.util.concurrent.c future, FutureListener expected, FutureListener update) {
        // Locking on the future excludes only other code that also synchronizes on the same
        // future.
        synchronized (future) {
            // This is a reference comparison, so an equal but different object does not match.
            if (future.listeners != expected) {
                return false;
            }
            future.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetValue(com.google.common.util.concurrent.c future, Object expected, Object update) {
        synchronized (future) {
            if (future.value != expected) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetWaiters(com.google.common.util.concurrent.c future, FutureWaiter expected, FutureWaiter update) {
        synchronized (future) {
            if (future.waiters != expected) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }

    @Override
    public final FutureListener getAndClearListeners(com.google.common.util.concurrent.c future) {
        FutureListener previous;
        FutureListener tombstone = FutureListener.TOMBSTONE;
        synchronized (future) {
            previous = future.listeners;
            // Once the tombstone is in place, later calls return the tombstone and leave the field
            // as it is.
            if (previous != tombstone) {
                future.listeners = tombstone;
            }
        }
        return previous;
    }

    @Override
    public final FutureWaiter getAndClearWaiters(com.google.common.util.concurrent.c future) {
        FutureWaiter previous;
        FutureWaiter tombstone = FutureWaiter.TOMBSTONE;
        synchronized (future) {
            previous = future.waiters;
            // Same tombstone rule as for listeners: later calls return FutureWaiter.TOMBSTONE.
            if (previous != tombstone) {
                future.waiters = tombstone;
            }
        }
        return previous;
    }

    @Override
    public final void setNext(FutureWaiter waiter, FutureWaiter next) {
        // Unlike the methods above, this write is made without taking the future's lock.
        waiter.next = next;
    }

    @Override
    public final void setThread(FutureWaiter waiter, Thread thread) {
        waiter.thread = thread;
    }

}
