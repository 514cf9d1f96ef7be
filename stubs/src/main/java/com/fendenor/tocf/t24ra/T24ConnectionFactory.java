// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra;

/**
 * Sends OFS and OFSML requests to T24 over a pooled connection.
 */
public interface T24ConnectionFactory {
    String processOFSRequest(String ofsRequest) throws T24Exception;

    String processOFSMLRequest(String ofsmlRequest) throws T24Exception;
}
