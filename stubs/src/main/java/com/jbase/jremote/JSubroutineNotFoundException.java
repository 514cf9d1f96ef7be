// Replacement for the jBASE jremote client library (vendor code, not served by any registry).
package com.jbase.jremote;

/**
 * The server does not know the subroutine that was called.
 */
public class JSubroutineNotFoundException extends JRemoteException {
    private static final long serialVersionUID = 1L;

    public JSubroutineNotFoundException(String subroutine) {
        super("Subroutine not found [" + subroutine + "]");
    }
}
