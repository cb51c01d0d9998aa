// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), which no registry serves here: issues local attestation tokens (no Play Integrity, no Firebase server).
package com.google.firebase.appcheck;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAppCheck {
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 60L * 1000L;
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProviderFactory factory;
    private boolean tokenAutoRefreshEnabled;
    private LocalToken token;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory, boolean isTokenAutoRefreshEnabled) {
        this.factory = factory;
        this.tokenAutoRefreshEnabled = isTokenAutoRefreshEnabled;
    }

    /**
     * A token is a JWT, as Firebase issues: its subject names the provider and its exp claim
     * (epoch seconds) its expiry; unsigned, as no Firebase key exists here. A new one is issued
     * when forced or when the cached one expired.
     */
    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProviderFactory installed"));
        }
        long now = System.currentTimeMillis();
        if (forceRefresh || token == null || token.expireTimeMillis <= now) {
            String claims = "{\"sub\":\"" + factory.getClass().getSimpleName() + "\",\"jti\":\"" + UUID.randomUUID()
                    + "\",\"exp\":" + (now + TOKEN_LIFETIME_MILLIS) / 1000 + "}";
            token = new LocalToken(part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims) + ".", now + TOKEN_LIFETIME_MILLIS);
        }
        return Tasks.forResult(token);
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static final class LocalToken extends AppCheckToken {
        final String value;
        final long expireTimeMillis;

        LocalToken(String value, long expireTimeMillis) {
            this.value = value;
            this.expireTimeMillis = expireTimeMillis;
        }

        @Override
        public String getToken() {
            return value;
        }

        @Override
        public long getExpireTimeMillis() {
            return expireTimeMillis;
        }
    }
}
