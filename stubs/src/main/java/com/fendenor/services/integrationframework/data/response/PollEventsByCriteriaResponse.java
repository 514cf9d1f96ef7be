// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework.data.response;

import com.fendenor.services.integrationframework.data.EventMessage;
import com.fendenor.soa.services.data.ResponseDetails;

import java.io.Serializable;

public class PollEventsByCriteriaResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ResponseDetails responseDetails;
    private final EventMessage[] eventMessages;

    public PollEventsByCriteriaResponse(ResponseDetails responseDetails, EventMessage[] eventMessages) {
        this.responseDetails = responseDetails;
        this.eventMessages = eventMessages;
    }

    public ResponseDetails getResponseDetails() {
        return responseDetails;
    }

    public EventMessage[] getEventMessages() {
        return eventMessages;
    }
}
