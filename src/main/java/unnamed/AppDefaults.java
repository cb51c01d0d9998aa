/*
 * Exposes one shared default dispatcher, read from DispatcherHolder when the class loads.
 */
package unnamed;

public abstract class AppDefaults {
    public static final CoroutineContext2 defaultDispatcher;

    static {
        DispatcherConfig config = DispatcherSettings.config;
        defaultDispatcher = DispatcherHolder.dispatcher;
    }
}
