// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), which no registry serves here: the provider factory type.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
