// Replacement for the jBASE jremote client library (vendor code, not served by any registry).
package com.jbase.jremote;

/**
 * A transport failure or an error answered by the T24 server.
 */
public class JRemoteException extends Exception {
    private static final long serialVersionUID = 1L;

    public JRemoteException(String message) {
        super(message);
    }

    public JRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
