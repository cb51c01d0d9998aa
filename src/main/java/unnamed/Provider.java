/*
 * Declares one argument-free method returning a ProvidedComponent.
 */
package unnamed;

public interface Provider {
    public abstract ProvidedComponent provide();
}
