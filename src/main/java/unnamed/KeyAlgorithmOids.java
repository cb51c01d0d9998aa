package unnamed;

import org.bouncycastle.jcajce.provider.asymmetric.util.BaseKeyFactorySpi;
import org.bouncycastle.util.encoders.Hex;

/**
 * DER prefixes of encoded public keys:
 * Ed448:   1.3.101.113 (0x2b6571)
 * Ed25519: 1.3.101.112 (0x2b6570)
 * X448:    1.3.101.111 (0x2b656f)
 * X25519:  1.3.101.110 (0x2b656e)
 */
public abstract class KeyAlgorithmOids extends BaseKeyFactorySpi {
    // hex encoded
    public static final byte[] x448Prefix = Hex.decode("3042300506032b656f033900");
    /**
     * These are shared arrays, and any write into them is seen by every user, so copy them before
     * modifying.
     */
    public static final byte[] x25519Prefix = Hex.decode("302a300506032b656e032100");
    public static final byte[] ed448Prefix = Hex.decode("3043300506032b6571033a00");
    public static final byte[] ed25519Prefix = Hex.decode("302a300506032b6570032100");
}
