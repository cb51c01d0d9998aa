package unnamed;

/**
 * Shared singleton UnitHolder created once when the class loads.
 */
public final class UnitHolder extends NoOpBase {
    public static final UnitHolder INSTANCE = new UnitHolder();
}
