// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.tafc;

import com.jbase.jremote.JConnection;

/**
 * Runs on a TAFC connection before and after each service call; false stops the call.
 */
public interface TAFCServiceCallBack {
    boolean initialise(JConnection connection);

    boolean finalise(JConnection connection);
}
