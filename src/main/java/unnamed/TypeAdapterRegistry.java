/*
 * Builds one static TimerScheduler at class load from a table of seven classes, each paired with a
 * shared encoder instance, plus a shared fallback encoder.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {

    public static final TimerScheduler registry;

    static {
        HashMap objToJson = new HashMap<>();
        HashMap jsonToObj = new HashMap<>();
        DefaultValueEncoder fallback = ArrayMath.sharedPool;
        objToJson.put(TypeAdapterRegistry.class, ClientMetricsEncoder.INSTANCE);
        jsonToObj.remove(TypeAdapterRegistry.class);
        objToJson.put(EncoderConfig.class, EncoderConfigEncoder.INSTANCE);
        jsonToObj.remove(EncoderConfig.class);
        objToJson.put(PackageEnvelope.class, PackageEnvelopeEncoder.INSTANCE);
        jsonToObj.remove(PackageEnvelope.class);
        objToJson.put(LogEvent.class, LogEventEncoder.INSTANCE);
        jsonToObj.remove(LogEvent.class);
        objToJson.put(DroppedEvent.class, DroppedEventEncoder.INSTANCE);
        jsonToObj.remove(DroppedEvent.class);
        objToJson.put(ClientMetrics.class, ClientMetricsEntryEncoder.INSTANCE);
        jsonToObj.remove(ClientMetrics.class);
        objToJson.put(StorageMetrics.class, StorageMetricsEncoder.INSTANCE);
        jsonToObj.remove(StorageMetrics.class);
        // The registry receives fresh HashMap copies of both local maps, the fallback from
        // ArrayMath.sharedPool and the value 17.
        registry = new TimerScheduler(new HashMap<>(objToJson), new HashMap<>(jsonToObj), fallback, 17);
    }
}
