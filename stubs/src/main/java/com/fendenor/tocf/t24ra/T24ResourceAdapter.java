// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * Outbound only: it holds no state of its own, and has no inbound endpoints.
 */
public class T24ResourceAdapter implements ResourceAdapter {
    public void start(BootstrapContext context) {
    }

    public void stop() {
    }

    public void endpointActivation(MessageEndpointFactory factory, ActivationSpec spec) {
        throw new UnsupportedOperationException("No inbound endpoints");
    }

    public void endpointDeactivation(MessageEndpointFactory factory, ActivationSpec spec) {
    }

    public XAResource[] getXAResources(ActivationSpec[] specs) {
        return new XAResource[0];
    }
}
