// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework;

import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.soa.services.data.ResponseDetails;

import java.util.List;

public interface IntegrationFrameworkServiceProviderAPI {
    /**
     * Fills eventMessages with the events found and responseDetails with the outcome.
     */
    void pollEventsByCriteria(EventCriteria eventCriteria, List<EventMessage> eventMessages, ResponseDetails responseDetails);
}
