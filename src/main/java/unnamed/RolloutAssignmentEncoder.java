/*
 * Writes a RolloutRecord as four named fields into a ValueEncoderContext through a single shared
 * instance that holds no state. The field names are fixed constants created once.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ValueEncoder {
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
    public static final EncodedField ROLLOUT_VARIANT = EncodedField.named("rolloutVariant");
    public static final EncodedField PARAMETER_KEY = EncodedField.named("parameterKey");
    public static final EncodedField PARAMETER_VALUE = EncodedField.named("parameterValue");
    public static final EncodedField TEMPLATE_VERSION = EncodedField.named("templateVersion");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts assume the record is a RolloutRecordData and the context a
        // ValueEncoderContext; any other type throws ClassCastException.
        RolloutRecordData data = (RolloutRecordData) ((RolloutRecord) obj);
        ValueEncoderContext context = (ValueEncoderContext) obj2;
        // Fields are added in a fixed order, one per constant.
        context.add(ROLLOUT_VARIANT, data.rolloutVariant);
        context.add(PARAMETER_KEY, data.parameterKey);
        context.add(PARAMETER_VALUE, data.parameterValue);
        context.add(TEMPLATE_VERSION, data.templateVersion);
    }
}
