package unnamed;

public interface TrimMemoryRegistry {

    void addOnTrimMemoryListener(ActionConsumer listener);

    /**
     * Pairs with addOnTrimMemoryListener for the same ActionConsumer listener.
     */
    void removeOnTrimMemoryListener(ActionConsumer listener);
}
