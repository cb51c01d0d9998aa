package unnamed;

/**
 * Exposes a single shared DefaultInstanceHolder created when the class loads.
 */
public final class DefaultInstanceHolder extends SharedBase {
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
