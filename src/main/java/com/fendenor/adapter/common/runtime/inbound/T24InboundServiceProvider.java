package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Provides T24 inbound services
 */
public interface T24InboundServiceProvider {

    /**
     * Returns a T24EventPollingService instance with pre-configured parameters. The implementors of this interface must ensure that all required parameters are in place for the
     * event polling to work
     * 
     * @return a pre-initialised T24 Event Polling Service instance
     * @throws T24RuntimeException if the service cannot be obtained
     */
    T24EventPollingService getService() throws T24RuntimeException;
}
