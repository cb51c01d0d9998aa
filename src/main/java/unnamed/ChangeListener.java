/*
 * Callback interface reporting a change for an Xk2 value, plus an isDone flag.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(Xk2 id, boolean isDone);
}
