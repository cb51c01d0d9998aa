/*
 * Runnable that, when run, reads the player object through owner.c and posts one event to its
 * collector field s, choosing an integer event id and a small callback object by eventType. The
 * constructors set eventType to fixed values (9, 8, 5 or 6) or to a value the caller supplies. Run
 * throws a ClassCastException if owner.c is not a Wg0.
 */
package unnamed;

public final class EventRunnable implements Runnable {
    public final int eventType;
    public final ML0 owner;

    /**
     * Sets type 9. No case matches it, so run falls through to the default and posts 1011.
     */
    public EventRunnable(ML0 owner, int count, long first, long second) {
        this.eventType = 9;
        this.owner = owner;
    }

    /**
     * Sets type 8, which run maps to event id 1010.
     */
    public EventRunnable(ML0 owner, long value) {
        this.eventType = 8;
        this.owner = owner;
    }

    public EventRunnable(ML0 owner, androidx.media3.common.b mediaInfo, fU details) {
        this.eventType = 5;
        this.owner = owner;
    }

    /**
     * The caller picks the type directly. Cases 0 to 8 each have their own id, and any other
     * value, including negatives, goes to the default.
     */
    public EventRunnable(ML0 owner, Object argument, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    public EventRunnable(ML0 owner, String name, long first, long second) {
        this.eventType = 6;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ML0 owner = this.owner;
        int eventType = this.eventType;
        // Dereferencing owner here makes a null owner fail with NullPointerException before any
        // event is posted.
        owner.getClass();
        int unusedValue = Ed2.a;
        // Each event type is forwarded to the collector with its own event id.
        switch (eventType) {
            case 0: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                // The first argument is fetched from the collector again on every run, not cached
                // when the runnable is built.
                collector.k(collector.j(), 1007, new LU(9));
                return;
            }
            case 1: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1031, new LU(7));
                return;
            }
            case 2: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1032, new LU(8));
                return;
            }
            case 3: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1029, new uU(21));
                return;
            }
            case 4: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1014, new uU(24));
                return;
            }
            case 5: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1009, new uU(18));
                return;
            }
            case 6: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1008, new uU(4));
                return;
            }
            case 7: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1012, new LU(11));
                return;
            }
            case 8: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1010, new uU(2));
                return;
            }
            // Covers type 9 from the four-argument constructor and any type that no case names.
            default: {
                Wg0 listener = (Wg0) owner.c;
                int playerValue = Zg0.k0;
                Zg0 player = listener.a;
                player.getClass();
                RU collector = player.s;
                collector.k(collector.j(), 1011, new LU(1));
                return;
            }
        }
    }
}
