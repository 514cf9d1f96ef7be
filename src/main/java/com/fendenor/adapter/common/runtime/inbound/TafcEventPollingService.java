/*
 * Polls events through an integration framework API that is handed in ready-made, and delegates
 * transaction control to a TafcJcaHelper. execute builds an EventCriteria and passes a fresh event
 * list and ResponseDetails as output arguments. It reads both after the call and judges success
 * with T24ResponseHandler. Events are returned only on success; otherwise a
 * T24EventPollingException carries the failure text. cleanUp does nothing, because the helper and
 * API belong to the provider that built this service.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.container.TafcJcaHelper;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.util.T24ResponseHandler;
import com.fendenor.services.integrationframework.IntegrationFrameworkServiceProviderAPI;
import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.soa.services.data.ResponseDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a T24EventPollingService for tafc.
 */
public class TafcEventPollingService implements T24EventPollingService {

    private TafcJcaHelper tafcHelper;

    private IntegrationFrameworkServiceProviderAPI integrationFrameworkApi;

    private EventPollingData eventPollingData;

    public TafcEventPollingService(EventPollingData eventPollingData,
                                   IntegrationFrameworkServiceProviderAPI integrationFrameworkApi,
                                   TafcJcaHelper tafcHelper) {
        this.integrationFrameworkApi = integrationFrameworkApi;
        this.tafcHelper = tafcHelper;
        this.eventPollingData = eventPollingData;
    }

    @Override
    public void begin() throws T24RuntimeException {
        // Each transaction method asks the helper for its transaction; no transaction state is
        // kept in this class.
        tafcHelper.getTransaction().begin();
    }

    @Override
    public void commit() throws T24RuntimeException {
        tafcHelper.getTransaction().commit();
    }

    @Override
    public void rollback() throws T24RuntimeException {
        tafcHelper.getTransaction().rollback();
    }

    @Override
    public List<T24Event> execute() throws T24EventPollingException {

        EventCriteria eventCriteria = new EventCriteria();
        eventCriteria.setEventName(eventPollingData.getEventName());
        // The count is sent as a decimal string, so a maximum of 0 becomes "0" and 25 becomes
        // "25".
        eventCriteria.setRecordCount(Integer.toString(eventPollingData.getMaxEventsCount()));

        List<EventMessage> eventMessages = new ArrayList<EventMessage>();
        ResponseDetails responseDetails = new ResponseDetails();

        // Both output arguments are read after the call, so they must be new objects for each
        // poll.
        integrationFrameworkApi.pollEventsByCriteria(eventCriteria, eventMessages, responseDetails);

        T24ResponseHandler responseHandler = new T24ResponseHandler(responseDetails);

        if (responseHandler.isSuccessful()) {
            return buildRetrievedEvents(eventMessages);
        } else {
            // On failure nothing is returned, even if the list holds entries.
            throw new T24EventPollingException("Event polling failed. " + responseHandler.getFailureResponse());
        }
    }

    private List<T24Event> buildRetrievedEvents(List<EventMessage> eventMessages) {

        List<T24Event> retrievedEvents = new ArrayList<T24Event>();

        for (EventMessage eventMessage : eventMessages) {

            // T24EventImpl throws IllegalArgumentException for an id or XML that fails its check.
            // That unchecked exception escapes execute and discards the events built so far.
            T24Event event = new T24EventImpl(eventMessage.getId(), eventMessage.getXmlMessage());
            retrievedEvents.add(event);
        }

        return retrievedEvents;
    }

    @Override
    public void cleanUp() {
        // Nothing to clean up
    }
}
