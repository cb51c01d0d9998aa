/*
 * Abstract time source; systemTicker returns one shared SystemTicker built at class load.
 */
package unnamed;

/**
 * A time source.
 */
public abstract class Ticker {
    public abstract long read();

    public static Ticker systemTicker() {
        return SYSTEM_TICKER;
    }

    private static final Ticker SYSTEM_TICKER = new SystemTicker();
}
