// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework.tafc;

import com.fendenor.services.integrationframework.IntegrationFrameworkServiceProviderAPI;
import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.soa.services.T24UserContextCallBackImpl;
import com.fendenor.soa.services.data.ResponseDetails;
import com.fendenor.soa.services.data.UserDetails;
import com.fendenor.soa.services.tafc.TAFCDefaultServiceHandlerImpl;
import com.fendenor.tocf.t24ra.outbound.T24Connection;
import com.fendenor.tocf.t24ra.outbound.T24ConnectionFactoryImpl;
import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import java.util.Arrays;
import java.util.List;

/**
 * Polls events over a TAFC connection taken from the connection factory, running the handler's
 * callbacks around the IF.POLL.EVENTS call, as the user of the user context callback.
 */
public class IntegrationFrameworkServiceProviderImplTAFC implements IntegrationFrameworkServiceProviderAPI {
    private final TAFCDefaultServiceHandlerImpl serviceHandler;
    private final T24ConnectionFactoryImpl connectionFactory;
    private T24UserContextCallBackImpl userContextCallBack;

    public IntegrationFrameworkServiceProviderImplTAFC(TAFCDefaultServiceHandlerImpl serviceHandler, T24ConnectionFactoryImpl connectionFactory) {
        this.serviceHandler = serviceHandler;
        this.connectionFactory = connectionFactory;
    }

    public void setUserContextCallBack(T24UserContextCallBackImpl userContextCallBack) {
        this.userContextCallBack = userContextCallBack;
    }

    public void pollEventsByCriteria(EventCriteria eventCriteria, List<EventMessage> eventMessages, ResponseDetails responseDetails) {
        try {
            T24Connection connection = connectionFactory.getConnection();
            try {
                if (!serviceHandler.initialise(connection.getJConnection())) {
                    responseDetails.fail("IF.POLL.EVENTS", "Connection initialisation failed");
                    return;
                }
                pollEvents(connection.getJConnection(), eventCriteria, userContextCallBack.getUserDetails(), eventMessages, responseDetails);
                serviceHandler.finalise(connection.getJConnection());
            } finally {
                connection.close();
            }
        } catch (javax.resource.ResourceException e) {
            responseDetails.fail("IF.POLL.EVENTS", e.getMessage());
        }
    }

    /**
     * Calls IF.POLL.EVENTS (event name, count, user, password, company), whose answer lists id,
     * xml, id, xml...
     */
    public static void pollEvents(JConnection connection, EventCriteria criteria, UserDetails user,
                                  List<EventMessage> eventMessages, ResponseDetails responseDetails) {
        try {
            List<String> result = connection.call("IF.POLL.EVENTS", Arrays.asList(criteria.getEventName(),
                criteria.getRecordCount(), user.getUserName(), user.getPassword(), user.getCompany()));
            for (int i = 0; i + 1 < result.size(); i += 2) {
                eventMessages.add(new EventMessage(result.get(i), result.get(i + 1)));
            }
            responseDetails.setReturnCode("SUCCESS");
        } catch (JRemoteException e) {
            responseDetails.fail("IF.POLL.EVENTS", e.getMessage());
        }
    }
}
