/*
 * Abstract subclass of Preconditions2 that declares no members of its own.
 */
package unnamed;

public abstract class BaseHolder2 extends Preconditions2 {
}
