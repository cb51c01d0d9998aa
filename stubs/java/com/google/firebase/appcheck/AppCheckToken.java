// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), which no registry serves here: a token and its expiry.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();

    public abstract long getExpireTimeMillis();
}
