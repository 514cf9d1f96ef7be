/*
 * Pairs an event id with its XML payload. Both are checked in the constructor with
 * ConfigDataUtil.isNullOrEmpty, and since there are no setters the values stay as constructed.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;

/**
 * Implementation representation of a T24 business event
 */
public class T24EventImpl implements T24Event {

    private String eventId   = null;
    private String eventData = null;

    public T24EventImpl(String eventId, String eventXml) {

        if (ConfigDataUtil.isNullOrEmpty(eventId) || ConfigDataUtil.isNullOrEmpty(eventXml)) {
            // The message echoes both inputs so that the rejected value shows in logs.
            throw new IllegalArgumentException("Null or empty input. Event Id [" + eventId + "] Event Xml [" + eventXml + "]");
        }

        this.eventId    = eventId;
        this.eventData  = eventXml;
    }

    @Override
    public String getId() {
        return eventId;
    }

    @Override
    public String getData() {
        return eventData;
    }

}
