/*
 * Gets its own TafjInboundApiProvider from TafjInboundApiProviderFactory at construction and
 * routes everything through it. begin, commit and rollback act on the provider's UserTransaction,
 * and commit and rollback first check that a transaction is bound. execute builds an
 * EventCriteria, calls the remote bean's pollEventsByCriteria, checks the response details and
 * converts the returned event array into T24Event objects. Each JTA exception, checked or
 * unchecked, that these methods catch is wrapped in T24RuntimeException with the cause kept.
 * cleanUp hands off to the provider.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.util.T24ResponseHandler;
import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.services.integrationframework.data.response.PollEventsByCriteriaResponse;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;

/**
 * Implementation of a T24 event polling service for tafj
 */
public class TafjEventPollingService implements T24EventPollingService {

    private EventPollingData eventPollingData;

    private TafjInboundApiProvider inboundApiProvider;

    public TafjEventPollingService(EventPollingData eventPollingData,
                                   T24RuntimeConfiguration runtimeConfiguration) {

        this.eventPollingData   = eventPollingData;
        this.inboundApiProvider = TafjInboundApiProviderFactory.newInstance(runtimeConfiguration);
    }

    @Override
    public void begin() throws T24RuntimeException {

        try {
            // Under JTA, NotSupportedException means a transaction is already associated with the
            // thread and nesting is not supported.
            inboundApiProvider.getUserTransaction().begin();

        } catch (SystemException e) {
            throw new T24RuntimeException("Error executing transaction begin.", e);
        } catch (NotSupportedException e) {
            throw new T24RuntimeException("Error executing transaction begin.", e);
        }
    }

    @Override
    public void commit() throws T24RuntimeException {

        // IllegalStateException and SecurityException are unchecked but are still caught, so
        // callers see every commit failure as T24RuntimeException.
        try {

            // Commit runs whenever a transaction is bound. One marked for rollback is rolled back
            // and the RollbackException is reported; without a transaction the call does nothing.
            if (inboundApiProvider.getUserTransaction().getStatus() != Status.STATUS_NO_TRANSACTION) {
                inboundApiProvider.getUserTransaction().commit();
            }

        } catch (SystemException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        } catch (HeuristicRollbackException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        } catch (HeuristicMixedException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        } catch (RollbackException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        } catch (IllegalStateException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        } catch (SecurityException e) {
            throw new T24RuntimeException("Error executing transaction commit.", e);
        }
    }

    @Override
    public void rollback() throws T24RuntimeException {

        // Same wrapping as commit: the unchecked IllegalStateException and SecurityException also
        // become T24RuntimeException.
        try {

            // Same guard as commit: any bound transaction, marked for rollback too, is rolled back.
            if (inboundApiProvider.getUserTransaction().getStatus() != Status.STATUS_NO_TRANSACTION) {
                inboundApiProvider.getUserTransaction().rollback();
            }

        } catch (SystemException e) {
            throw new T24RuntimeException("Error executing transaction rollback.", e);
        } catch (IllegalStateException e) {
            throw new T24RuntimeException("Error executing transaction rollback.", e);
        } catch (SecurityException e) {
            throw new T24RuntimeException("Error executing transaction rollback.", e);
        }
    }

    @Override
    public List<T24Event> execute() throws T24EventPollingException {

        // A failure to obtain the bean comes out of execute as T24EventPollingException, declared
        // by getServiceApi.
        IntegrationFrameworkServiceBeanRemote integrationFrameworkApi = inboundApiProvider.getServiceApi();

        EventCriteria eventCriteria = new EventCriteria();
        eventCriteria.setEventName(eventPollingData.getEventName());
        // Sent as a decimal string; for example, a maximum of 10 becomes "10".
        eventCriteria.setRecordCount(Integer.toString(eventPollingData.getMaxEventsCount()));

        // Unlike the Tafc variant, the results come back in a response object instead of output
        // arguments.
        PollEventsByCriteriaResponse eventPollingResponse = integrationFrameworkApi.pollEventsByCriteria(eventCriteria);

        T24ResponseHandler responseHandler = new T24ResponseHandler(eventPollingResponse.getResponseDetails());

        if (responseHandler.isSuccessful()) {
            return buildRetrievedEvents(eventPollingResponse);
        } else {
            throw new T24EventPollingException("Event polling failed. " + responseHandler.getFailureResponse());
        }
    }

    @Override
    public void cleanUp() {
        inboundApiProvider.cleanUp();
    }

    private List<T24Event> buildRetrievedEvents(PollEventsByCriteriaResponse eventPollingResponse) {

        // An empty array gives an empty list; a null array makes the loop throw
        // NullPointerException.
        EventMessage[] eventMessages = eventPollingResponse.getEventMessages();

        List<T24Event> retrievedEvents = new ArrayList<T24Event>();

        for (EventMessage eventMessage : eventMessages) {

            // T24EventImpl rejects an id or XML that fails its check with an unchecked
            // IllegalArgumentException, which escapes execute.
            T24Event event = new T24EventImpl(eventMessage.getId(), eventMessage.getXmlMessage());
            retrievedEvents.add(event);
        }

        return retrievedEvents;
    }
}
