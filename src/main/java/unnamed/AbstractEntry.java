/*
 * Abstract base type for Entry implementations that adds no members of its own.
 */
package unnamed;

public abstract class AbstractEntry implements Entry {
}
