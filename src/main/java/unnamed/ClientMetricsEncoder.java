/*
 * Singleton ValueEncoder tied to a "clientMetrics" field key. The static initializer builds that
 * key with FieldKey.of and does not keep the result.
 */
package unnamed;

public final class ClientMetricsEncoder implements ValueEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();

    static {
        FieldKey.of("clientMetrics");
    }

    @Override  // unnamed.ValueEncoder
    public final void encode(Object value, Object context) {
        if(value == null) {
            EncoderContext encoderContext = (EncoderContext)context;
            throw null;
        }
        throw new ClassCastException();
    }
}
