package com.fendenor.adapter.common.runtime.inbound;

/**
 * Holds the polling data/information required for the call. A simple POJO.
 */
public class EventPollingData {

    /**
     * Not changed after construction. Instances come only from the newInstance factories.
     */
    private String eventName;

    /**
     * 0 means undefined. T24InboundServiceProviderFactory rejects negative values, but newInstance
     * itself does not check.
     */
    private int maxEventsCount;

    private EventPollingData(String eventName, int maxEventsCount) {

        this.eventName       = eventName;
        this.maxEventsCount  = maxEventsCount;
    }

    /**
     * Return the event name
     * 
     * @return the event name.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Return max events count
     * 
     * @return 0, if undefined, else a non-negative number
     */
    public int getMaxEventsCount() {
        return maxEventsCount;
    }

    /**
     * Creates an instance to be used for single event polling only (max events count = 0)
     * 
     * @param eventName the event name
     * @return an instance of polling data
     */
    public static EventPollingData newInstance(String eventName) {
        return new EventPollingData(eventName, 0);
    }

    /**
     * Creates an instance, whose use are limited for multiple events polling. The maximum events count determines the number of events to be retrieved.
     * 
     * @param eventName the event name
     * @param maxEventsCount the maximum events count
     * @return an instance of polling data
     */
    public static EventPollingData newInstance(String eventName, int maxEventsCount) {
        return new EventPollingData(eventName, maxEventsCount);
    }
}
