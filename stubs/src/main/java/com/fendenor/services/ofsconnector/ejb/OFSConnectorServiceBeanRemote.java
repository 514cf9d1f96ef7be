// Replacement for the T24 OFS connector client (vendor code, not served by any registry).
package com.fendenor.services.ofsconnector.ejb;

import com.fendenor.services.ofsconnector.data.response.ProcessOFSResponse;

public interface OFSConnectorServiceBeanRemote {
    /**
     * Sends an OFS message or batch to T24 and returns its answer.
     */
    ProcessOFSResponse processOFS(String ofsRequest);
}
