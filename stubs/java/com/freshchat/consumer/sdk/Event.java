// Stand-in for the Freshchat SDK's Event (the SDK is not served).
package com.freshchat.consumer.sdk;

public class Event {
    public enum EventName { FCEventMessageSent, FCEventMessageReceived, FCEventConversationOpen }

    private final EventName eventName;

    public Event(EventName eventName) {
        this.eventName = eventName;
    }

    public EventName getEventName() { return eventName; }
}
