/*
 * Builds a table from each Endpoint constant's ordinal to a fixed case number from 1 to 11, for
 * switching over Endpoint. Each assignment swallows NoSuchFieldError, so a constant the enum lacks
 * is skipped and any unlisted ordinal keeps 0, which a switch sends to its default.
 */
package unnamed;

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;

// Maps Endpoint ordinals to switch case labels
public abstract class EndpointSwitchMap {
    public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint;

    static {
        // Sized from the runtime values(), so every ordinal of the enum as loaded is in range, and
        // any constant not listed below maps to 0.
        int[] map = new int[Endpoint.values().length];
        try {
            // Each constant gets its own try, so a missing one does not stop the labels after it
            // from being set.
            map[Endpoint.REPHRASE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.DICTIONARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.GRAMMAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.EMAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.TRANSLATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.SYNONYM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.ANTONYM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.EXPAND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.SHORTEN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.AI_DETECTOR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[Endpoint.HUMANIZE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is filled, so the field never holds a half-built table.
        $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint = map;
    }
}
