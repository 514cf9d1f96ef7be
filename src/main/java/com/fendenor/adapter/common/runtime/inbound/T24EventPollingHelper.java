package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.services.integrationframework.data.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for event polling
 */
public final class T24EventPollingHelper {

    /**
     * Build events list from the provided event messages
     *
     * @param eventMessages the event messages
     * @return the list with the built events
     */
    public static List<T24Event> buildEvents(List<EventMessage> eventMessages) {

        // A null list fails fast and an empty list yields an empty result. The result keeps the
        // input order.
        if (eventMessages == null) {
            throw new NullPointerException("Event messages list cannot be null");
        }

        List<T24Event> eventsList = new ArrayList<T24Event>();

        for (EventMessage eventMessage : eventMessages) {

            String eventId  = eventMessage.getId();
            String eventXml = eventMessage.getXmlMessage();

            // A null element, or one with an empty id or XML, throws here and discards the events
            // built so far.
            T24Event event  = new T24EventImpl(eventId, eventXml);

            eventsList.add(event);
        }

        return eventsList;
    }
}
