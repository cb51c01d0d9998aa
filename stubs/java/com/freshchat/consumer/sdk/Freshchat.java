// Stand-in for the Freshchat SDK (com.freshchat:freshchat-android), which no registry serves: no chat server is reached, conversations show nothing.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Bundle;

public class Freshchat {
    /** The key under which the stand-in's broadcasts carry the event name. */
    public static final String EVENT_NAME_KEY = "com.freshchat.consumer.sdk.EVENT_NAME";
    private static Freshchat instance;
    private FreshchatConfig config;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    /** No chat server here: there is no conversation screen to open. */
    public static void showConversations(Context context) {
    }

    public static void showConversations(Context context, ConversationOptions options) {
    }

    /** The event a Freshchat broadcast bundle carries, or null when it carries none. */
    public static Event getEventFromBundle(Bundle bundle) {
        String name = bundle.getString(EVENT_NAME_KEY);
        if (name == null) return null;
        try {
            return new Event(Event.EventName.valueOf(name));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
