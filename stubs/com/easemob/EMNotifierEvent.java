// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): a chat event (new message, acks) and its data.
package com.easemob;

public class EMNotifierEvent {
    public enum Event { EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
