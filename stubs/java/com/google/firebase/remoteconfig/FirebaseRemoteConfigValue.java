// Stand-in for Firebase Remote Config's value type (com.google.firebase:firebase-config): one value and where it came from.
package com.google.firebase.remoteconfig;

import java.util.regex.Pattern;

/**
 * Holds one value and its source as a concrete class with no asByteArray, whereas Firebase Remote
 * Config declares FirebaseRemoteConfigValue as an interface.
 */
public class FirebaseRemoteConfigValue {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        String v = value.trim();
        if (TRUE.matcher(v).matches()) return true;
        if (FALSE.matcher(v).matches()) return false;
        throw new IllegalArgumentException("[Value: " + v + "] cannot be converted to a boolean.");
    }

    public long asLong() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_LONG;
        return Long.parseLong(value.trim());
    }

    public double asDouble() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_DOUBLE;
        return Double.parseDouble(value.trim());
    }

    public int getSource() {
        return source;
    }
}
