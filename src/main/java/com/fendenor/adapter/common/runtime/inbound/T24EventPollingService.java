package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;

import java.util.List;

/**
 * Represents a generic T24 business event polling service
 */
public interface T24EventPollingService {

    /**
     * Starts a "J2EE transaction"
     * @throws T24RuntimeException if the transaction cannot be started
     */
    void begin() throws T24RuntimeException;

    /**
     * Commits a "J2EE transaction"
     * @throws T24RuntimeException if the transaction commit fails
     */
    void commit() throws T24RuntimeException;

    /**
     * Rolls back a "J2EE transaction"
     * @throws T24RuntimeException if the transaction rollback fails
     */
    void rollback() throws T24RuntimeException;

    /**
     * Executes an event polling operation and returns a list of events
     * 
     * @return the event polling results
     * @throws T24EventPollingException if the event polling operation fails
     */
    List<T24Event> execute() throws T24EventPollingException;

    /**
     * Performs clean up of resources used by the service
     */
    void cleanUp();
}
