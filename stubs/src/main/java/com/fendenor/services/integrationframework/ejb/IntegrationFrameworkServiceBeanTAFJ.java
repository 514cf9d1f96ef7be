// Stand-in for the integration framework bean of a TAFJ application server (a host no registry
// serves): it polls the T24 server stand-in as the user the caller signed on to the server with.
package com.fendenor.services.integrationframework.ejb;

import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.services.integrationframework.data.response.PollEventsByCriteriaResponse;
import com.fendenor.services.integrationframework.tafc.IntegrationFrameworkServiceProviderImplTAFC;
import com.fendenor.soa.services.data.ResponseDetails;
import com.fendenor.soa.services.data.T24UserDetails;
import com.jbase.jremote.JConnection;

import java.util.ArrayList;
import java.util.List;

public class IntegrationFrameworkServiceBeanTAFJ implements IntegrationFrameworkServiceBeanRemote {
    private final JConnection connection;
    private final T24UserDetails user;

    public IntegrationFrameworkServiceBeanTAFJ(JConnection connection, String userName, String password) {
        this.connection = connection;
        this.user = new T24UserDetails(userName, password, "");
    }

    public PollEventsByCriteriaResponse pollEventsByCriteria(EventCriteria eventCriteria) {
        List<EventMessage> eventMessages = new ArrayList<EventMessage>();
        ResponseDetails responseDetails = new ResponseDetails();
        IntegrationFrameworkServiceProviderImplTAFC.pollEvents(connection, eventCriteria, user, eventMessages, responseDetails);
        return new PollEventsByCriteriaResponse(responseDetails, eventMessages.toArray(new EventMessage[0]));
    }

    public void cleanup() {
    }

    public void remove() {
        connection.close();
    }
}
