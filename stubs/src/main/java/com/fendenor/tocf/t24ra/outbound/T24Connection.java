// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;

/**
 * Application handle on a managed connection; closing it gives the connection back to the pool.
 */
public class T24Connection {
    private T24ManagedConnection managedConnection;

    T24Connection(T24ManagedConnection managedConnection) {
        this.managedConnection = managedConnection;
    }

    void associate(T24ManagedConnection managedConnection) {
        this.managedConnection = managedConnection;
    }

    public JConnection getJConnection() {
        return managedConnection.getJConnection();
    }

    public void close() {
        managedConnection.closed(this);
    }
}
