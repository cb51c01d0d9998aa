/*
 * Pairs a com.google.firebase.firestore.remote.a value with a TargetState in two final fields and
 * has no behaviour of its own.
 */
package unnamed;

public final class TargetStateEntry {
    public final com.google.firebase.firestore.remote.a target;
    public final TargetState state;

    public TargetStateEntry(com.google.firebase.firestore.remote.a target, TargetState state) {
        this.target = target;
        this.state = state;
    }
}
