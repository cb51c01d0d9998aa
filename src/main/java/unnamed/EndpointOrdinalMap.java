/*
 * Builds, once at class initialization, a lookup table from each Endpoint constant's ordinal to a
 * fixed case number from 1 to 8, so code can branch on an endpoint through a stable integer rather
 * than through the ordinal itself.
 */
package unnamed;

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;

/**
 * Maps Endpoint ordinals to switch case indices.
 */
public abstract class EndpointOrdinalMap {
    /**
     * Indexed by ordinal: GRAMMAR's slot holds 1 and ANTONYM's holds 8, and any unlisted constant
     * keeps 0.
     */
    public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint;

    static {
        // Constants missing at runtime are skipped.
        int[] ordinals = new int[Endpoint.values().length];
        try {
            ordinals[Endpoint.GRAMMAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.DICTIONARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.REPHRASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.EXPAND.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.SHORTEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.SYNONYM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Endpoint.ANTONYM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint = ordinals;
    }
}
