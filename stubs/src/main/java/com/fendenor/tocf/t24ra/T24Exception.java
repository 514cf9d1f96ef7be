// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra;

/**
 * A request to T24 through the resource adapter failed.
 */
public class T24Exception extends Exception {
    private static final long serialVersionUID = 1L;

    public T24Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
