// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.tafc;

import com.jbase.jremote.JConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered callbacks, in order, around a service call.
 */
public class TAFCDefaultServiceHandlerImpl {
    private final List<TAFCServiceCallBack> callBacks = new ArrayList<TAFCServiceCallBack>();

    public void registerServiceCallBack(TAFCServiceCallBack callBack) {
        callBacks.add(callBack);
    }

    public boolean initialise(JConnection connection) {
        for (TAFCServiceCallBack callBack : callBacks) {
            if (!callBack.initialise(connection)) {
                return false;
            }
        }
        return true;
    }

    public boolean finalise(JConnection connection) {
        boolean finalised = true;
        for (TAFCServiceCallBack callBack : callBacks) {
            finalised &= callBack.finalise(connection);
        }
        return finalised;
    }
}
