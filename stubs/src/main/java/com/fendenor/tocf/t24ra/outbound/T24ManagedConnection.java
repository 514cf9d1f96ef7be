// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * One pooled physical connection. Its local transaction sends TX.BEGIN, TX.COMMIT and
 * TX.ROLLBACK on that connection.
 */
public class T24ManagedConnection implements ManagedConnection, LocalTransaction {
    private final JConnection connection;
    private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
    private PrintWriter logWriter;

    T24ManagedConnection(JConnection connection) {
        this.connection = connection;
    }

    JConnection getJConnection() {
        return connection;
    }

    public Object getConnection(Subject subject, ConnectionRequestInfo info) {
        return new T24Connection(this);
    }

    void closed(T24Connection handle) {
        ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
        event.setConnectionHandle(handle);
        for (ConnectionEventListener listener : listeners) {
            listener.connectionClosed(event);
        }
    }

    public void destroy() {
        connection.close();
    }

    public void cleanup() {
    }

    public void associateConnection(Object handle) {
        ((T24Connection) handle).associate(this);
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        listeners.remove(listener);
    }

    public XAResource getXAResource() throws ResourceException {
        throw new NotSupportedException("Local transactions only");
    }

    public LocalTransaction getLocalTransaction() {
        return this;
    }

    public ManagedConnectionMetaData getMetaData() throws ResourceException {
        throw new NotSupportedException("No metadata");
    }

    public void setLogWriter(PrintWriter logWriter) {
        this.logWriter = logWriter;
    }

    public PrintWriter getLogWriter() {
        return logWriter;
    }

    public void begin() throws ResourceException {
        send("TX.BEGIN");
    }

    public void commit() throws ResourceException {
        send("TX.COMMIT");
    }

    public void rollback() throws ResourceException {
        send("TX.ROLLBACK");
    }

    private void send(String subroutine) throws ResourceException {
        try {
            connection.call(subroutine, null);
        } catch (JRemoteException e) {
            throw new ResourceException(e.getMessage(), e);
        }
    }
}
