// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

/**
 * A service XML request or an OFS answer could not be converted.
 */
public class OfsProcessingException extends Exception {
    private static final long serialVersionUID = 1L;

    public OfsProcessingException(String message) {
        super(message);
    }

    public OfsProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
