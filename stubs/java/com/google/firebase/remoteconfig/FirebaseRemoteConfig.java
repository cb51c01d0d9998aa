// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry serves here: serves the in-app defaults and the values a caller sets; a fetch reaches no server.
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import org.xmlpull.v1.XmlPullParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    /** Values set as if a fetch had returned them (by a test, or a stand-in server). */
    private final Map<String, String> remote = new ConcurrentHashMap<>();
    private final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(this);
    private final RealtimeHandler realtimeHandler = new RealtimeHandler();
    private final ConfigCache configCache = new ConfigCache();

    FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig config = INSTANCES.get(app.getName());
        if (config == null) {
            config = new FirebaseRemoteConfig(app.getApplicationContext());
            INSTANCES.put(app.getName(), config);
        }
        return config;
    }

    public Context getContext() {
        return context;
    }

    /** Reads a defaults map xml (entry/key/value), as the real library does. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        defaults.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Sets a value as the fetched (remote) value of key. */
    public void setRemoteValue(String key, String value) {
        remote.put(key, value);
    }

    /**
     * No server to fetch from: completes at once, reporting whether fetched values are active. Its
     * complete listener runs at once too, so a load is never left in progress and a second fetch
     * (the background reload's) completes.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Done<>(!remote.isEmpty());
    }

    /** A task that has succeeded with its result; a listener added runs at once on the caller's thread. */
    private static final class Done<T> extends Task<T> {
        private final T result;

        Done(T result) {
            this.result = result;
        }

        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            listener.onSuccess(result);
            return this;
        }

        @Override public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(listener);
        }

        @Override public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
            executor.execute(() -> listener.onSuccess(result));
            return this;
        }

        @Override public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
        @Override public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) { return this; }
        @Override public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) { return this; }
        @Override public Exception getException() { return null; }
        @Override public T getResult() { return result; }
        @Override public <X extends Throwable> T getResult(Class<X> type) { return result; }
        @Override public boolean isCanceled() { return false; }
        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return true; }
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(!remote.isEmpty());
    }

    /** Sets a value as the realtime stream would announce it: fetched, and once listening each listener hears of the key. */
    public void publishRemoteValue(String key, String value) {
        remote.put(key, value);
        realtimeHandler.publish(new ConfigUpdate(Collections.singleton(key)));
    }

    /** The last fetch's outcome. */
    public class Info {
        public int getLastFetchStatus() {
            return fetchHandler.getLastFetchStatus();
        }
    }

    public Info getInfo() {
        return new Info();
    }

    /** The realtime update stream: the listeners added, told of updates once listening. */
    public static class RealtimeHandler {
        public final Set<ConfigUpdateListener> listeners = new LinkedHashSet<>();
        private boolean listening;

        public synchronized void startListening() {
            listening = true;
        }

        synchronized void publish(ConfigUpdate update) {
            if (!listening) return;
            for (ConfigUpdateListener listener : listeners) listener.onUpdate(update);
        }
    }

    public RealtimeHandler getRealtimeHandler() {
        return realtimeHandler;
    }

    public ConfigFetchHandler getFetchHandler() {
        return fetchHandler;
    }

    /** The fetched and the active values: one store here, since the values set are active at once. */
    public class ConfigCache {
        public Task<Map<String, String>> get() {
            return Tasks.forResult(new HashMap<>(remote));
        }
    }

    public ConfigCache getFetchedConfigsCache() {
        return configCache;
    }

    public ConfigCache getActivatedConfigsCache() {
        return configCache;
    }

    /** Where fetch and activation steps run: at once, on the thread that completes the step before. */
    public Executor getExecutor() {
        return FirebaseExecutors.directExecutor();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = remote.get(key);
        if (value != null) return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE);
        value = defaults.get(key);
        if (value != null) return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
        return new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String k : defaults.keySet()) if (k.startsWith(prefix)) keys.add(k);
        for (String k : remote.keySet()) if (k.startsWith(prefix)) keys.add(k);
        return keys;
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String k : getKeysByPrefix("")) all.put(k, getValue(k));
        return all;
    }
}
