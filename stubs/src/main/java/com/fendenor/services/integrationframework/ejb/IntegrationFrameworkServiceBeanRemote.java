// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework.ejb;

import com.fendenor.services.integrationframework.data.EventCriteria;
import com.fendenor.services.integrationframework.data.response.PollEventsByCriteriaResponse;

public interface IntegrationFrameworkServiceBeanRemote {
    PollEventsByCriteriaResponse pollEventsByCriteria(EventCriteria eventCriteria);

    /**
     * Releases a stateful bean's resources.
     */
    void cleanup();

    void remove();
}
