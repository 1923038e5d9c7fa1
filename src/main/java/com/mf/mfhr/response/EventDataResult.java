/*
 * A token plus a list of events, each an event name with a free-form property map.
 */
package com.mf.mfhr.response;

import java.util.ArrayList;
import java.util.Map;

public class EventDataResult {

    public String token;
    public ArrayList<EventData> eventDataList;

    public static class EventData {
        public String event;
        public Map<String, Object> properties;
    }

}
