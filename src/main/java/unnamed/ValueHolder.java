package unnamed;

/**
 * Builds one ScopeRegistry2 when the class loads and keeps it in CACHED.
 */
public abstract class ValueHolder {
    public static final ScopeRegistry2 CACHED;

    static {
        ScopeRegistry2 module = CameraUtils.buildModule(new DispatchLambda(9));
        CACHED = module;
    }
}
