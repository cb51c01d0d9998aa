/*
 * A value holding a stream's resolution, dynamic range, expected frame-rate range, optional
 * implementation options and zslDisabled flag. toStreamConfig copies all five into a new
 * StreamConfig. equals, hashCode and toString each cover the same five fields, so equal specs hash
 * alike.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

import androidx.annotation.Nullable;

public final class StreamSpec {

    /**
     * Range equality is by value, so any Range(0, 0) a caller builds matches this constant in
     * equals.
     */
    public static final Range UNSPECIFIED_FRAME_RATE_RANGE = new Range(0, 0);

    public final Size resolution;

    public final DynamicRangeSpec dynamicRange;

    public final Range expectedFrameRateRange;

    /**
     * Only this field may be null; resolution, dynamicRange and the frame-rate range must be set,
     * since equals and hashCode call methods on them directly.
     */
    @Nullable
    public final ImplementationOptions implementationOptions;

    public final boolean zslDisabled;

    public final StreamConfig toStreamConfig() {
        // A new StreamConfig is made on each call and filled field by field, so reassigning its
        // fields later leaves this spec untouched.
        StreamConfig streamConfig = new StreamConfig(2, false);
        streamConfig.resolution = resolution;
        streamConfig.dynamicRange = dynamicRange;
        streamConfig.expectedFrameRateRange = expectedFrameRateRange;
        streamConfig.implementationOptions = implementationOptions;
        streamConfig.zslDisabled = zslDisabled;
        return streamConfig;
    }

    public StreamSpec(Size resolution, DynamicRangeSpec dynamicRange, Range expectedFrameRateRange, @Nullable ImplementationOptions implementationOptions, boolean zslDisabled) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (object instanceof StreamSpec) {
                StreamSpec streamSpec = (StreamSpec) object;
                if (this.resolution.equals(streamSpec.resolution) && this.dynamicRange.equals(streamSpec.dynamicRange) && this.expectedFrameRateRange.equals(streamSpec.expectedFrameRateRange)) {
                    ImplementationOptions implementationOptions = streamSpec.implementationOptions;
                    ImplementationOptions implementationOptions2 = this.implementationOptions;
                    // Two null option sets count as equal, while a null on only one side makes the
                    // specs differ.
                    boolean optionsEqual = implementationOptions2 == null ? implementationOptions == null : implementationOptions2.equals(implementationOptions);
                    if (optionsEqual && this.zslDisabled == streamSpec.zslDisabled) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // Each field's hash is folded in by XOR and then multiplied by the prime 1000003, in field
        // order; reordering the steps would change every hash value.
        int hashCode = (((((this.resolution.hashCode() ^ 1000003) * 1000003) ^ this.dynamicRange.hashCode()) * 1000003) ^ this.expectedFrameRateRange.hashCode()) * 1000003;
        ImplementationOptions implementationOptions = this.implementationOptions;
        // Null options contribute 0, and the flag contributes 1231 for true and 1237 for false,
        // the same values Boolean.hashCode uses.
        return ((hashCode ^ (implementationOptions == null ? 0 : implementationOptions.hashCode())) * 1000003) ^ (this.zslDisabled ? 1231 : 1237);
    }

    public String toString() {
        // The text is built up to the flag here, and appendTail receives the builder, the flag and
        // the closing brace; a Size prints as width x height, for example resolution=1920x1080.
        return ComposerUpdater.appendTail(new StringBuilder("StreamSpec{resolution=").append(this.resolution).append(", dynamicRange=").append(this.dynamicRange).append(", expectedFrameRateRange=").append(this.expectedFrameRateRange).append(", implementationOptions=").append(this.implementationOptions).append(", zslDisabled="), this.zslDisabled, "}");
    }
}
