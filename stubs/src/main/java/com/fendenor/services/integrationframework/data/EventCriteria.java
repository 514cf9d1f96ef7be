// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework.data;

import java.io.Serializable;

/**
 * Which events to poll: the event name and the most to take (as text, "0" for all).
 */
public class EventCriteria implements Serializable {
    private static final long serialVersionUID = 1L;

    private String eventName;
    private String recordCount;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }
}
