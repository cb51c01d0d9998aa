/*
 * Holds a zero index constant and registers the class with StaticInitRegistry on load.
 */
package unnamed;

public abstract class DefaultValues {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        StaticInitRegistry.register(DefaultValues.class);
    }
}
