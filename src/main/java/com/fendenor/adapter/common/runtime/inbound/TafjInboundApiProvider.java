package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote;

import javax.transaction.UserTransaction;

/**
 * Common interface for all API providers used by the Java EE container
 * deployment
 */
public interface TafjInboundApiProvider {

    /**
     * The remote integration framework bean that TafjEventPollingService polls.
     */
    IntegrationFrameworkServiceBeanRemote getServiceApi() throws T24EventPollingException;

    UserTransaction getUserTransaction() throws T24RuntimeException;

    /**
     * Called from TafjEventPollingService.cleanUp.
     */
    void cleanUp();
}
