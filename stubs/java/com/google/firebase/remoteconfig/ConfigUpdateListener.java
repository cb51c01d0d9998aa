// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config): told of each realtime update.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
