// Stand-in for Firebase Remote Config's fetch handler (firebase-config internals that RemoteConfigManager calls): a fetch reaches no server, so it completes with the values already set.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    /** What started a fetch; its name goes into the fetch-type header. */
    public enum FetchType { BASE, REALTIME }

    private final FirebaseRemoteConfig config;
    private final Metadata metadata = new Metadata();
    private int lastFetchStatus = FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET;

    public ConfigFetchHandler(FirebaseRemoteConfig config) {
        this.config = config;
    }

    /** The fetch settings kept on the device (minimum_fetch_interval_in_seconds). */
    public class Metadata {
        public SharedPreferences getPreferences() {
            return config.getContext().getSharedPreferences("frc_metadata", Context.MODE_PRIVATE);
        }
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The headers the app set for fetches: none. */
    public Map<String, String> getCustomHttpHeaders() {
        return Collections.emptyMap();
    }

    public FirebaseRemoteConfig.ConfigCache getFetchedConfigsCache() {
        return config.getFetchedConfigsCache();
    }

    public Executor getExecutor() {
        return config.getExecutor();
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    /** No server to ask, whatever the interval and headers: the fetch succeeds with the cached (set) values. */
    public Task<Map<String, String>> fetchIfCacheExpiredAndNotThrottled(
            Task<Map<String, String>> cachedFetchConfigsTask, long minimumFetchIntervalInSeconds,
            Map<String, String> customFetchHeaders, int fetchAttemptNumber) {
        lastFetchStatus = FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS;
        return cachedFetchConfigsTask;
    }
}
