// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): LanguageIdentification.getClient.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
