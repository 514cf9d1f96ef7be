// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra.outbound;

import com.fendenor.tocf.t24ra.T24ConnectionFactory;
import com.fendenor.tocf.t24ra.T24Exception;
import com.jbase.jremote.JRemoteException;

import java.util.Collections;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

/**
 * Allocates a connection from the connection manager for each request and gives it back after.
 */
public class T24ConnectionFactoryImpl implements T24ConnectionFactory {
    private final T24ManagedConnectionFactory managedConnectionFactory;
    private final ConnectionManager connectionManager;

    public T24ConnectionFactoryImpl(T24ManagedConnectionFactory managedConnectionFactory, ConnectionManager connectionManager) {
        this.managedConnectionFactory = managedConnectionFactory;
        this.connectionManager = connectionManager;
    }

    public T24Connection getConnection() throws ResourceException {
        return (T24Connection) connectionManager.allocateConnection(managedConnectionFactory, null);
    }

    public String processOFSRequest(String ofsRequest) throws T24Exception {
        return process("OFS.PROCESS", ofsRequest);
    }

    public String processOFSMLRequest(String ofsmlRequest) throws T24Exception {
        return process("OFSML.PROCESS", ofsmlRequest);
    }

    private String process(String subroutine, String request) throws T24Exception {
        try {
            T24Connection connection = getConnection();
            try {
                return connection.getJConnection().call(subroutine, Collections.singletonList(request)).get(0);
            } finally {
                connection.close();
            }
        } catch (ResourceException e) {
            throw new T24Exception("Failed to obtain a T24 connection. " + e.getMessage(), e);
        } catch (JRemoteException e) {
            throw new T24Exception("T24 request failed. " + e.getMessage(), e);
        }
    }
}
