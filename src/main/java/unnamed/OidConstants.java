package unnamed;

public interface OidConstants {

    /**
     * An interface field, so this instance is built once and shared.
     */
    AdOptions rootOid = new AdOptions("1.2.250.1.223.101.256.1");
}
